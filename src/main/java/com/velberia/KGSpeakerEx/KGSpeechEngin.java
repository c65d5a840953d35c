package com.velberia.KGSpeakerEx;

import android.content.Context;

import com.velberia.KGSpeakerEx.CallBack.KGCallBack;
import com.velberia.KGSpeakerEx.Module.XF.IKGXFSdkCallback;
import com.velberia.KGSpeakerEx.Module.XF.KGXF;

/**
 * The start: Unity creates this and calls Init first; the KGXF it returns takes the rest of the calls.
 */
public class KGSpeechEngin implements IKGXFSdkCallback {
	public static final String LOG_TAG = "KGSpeechEngin";

	public KGXF Init(Context c, String strUnityObj, String strUnityFunName, int recordModel, String strAppID, String userword) {
		KGUserData.getInstance().SetUnityObj(strUnityObj);
		KGUserData.getInstance().SetUnityFunName(strUnityFunName);
		KGXF oXF = new KGXF();
		oXF.Init(c, recordModel, this, strAppID, userword);
		return oXF;
	}

	@Override
	public void OnGetText(String strText) {
		KGCallBack.KGSendMessage("MODULE_XF_ON_RESULT", strText);
	}
}
