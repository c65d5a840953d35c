/*
 * Holds one message string; run() logs it and then hands it to Unity through UnitySendMessage,
 * addressed by the object and function names stored in KGUserData.
 */
package com.velberia.KGSpeakerEx.CallBack;

import com.velberia.KGSpeakerEx.KGSpeechEngin;
import com.velberia.KGSpeakerEx.KGUserData;
import com.velberia.KGSpeakerEx.log.Logger;
import com.unity3d.player.UnityPlayer;

public class KGCallBackRunnable {
	private String m_strMsg;    
    public KGCallBackRunnable(String strMsg) {  
    	m_strMsg = strMsg;
    }
    public void run() {
    	Logger.logInfo(KGSpeechEngin.LOG_TAG, "send message to Unity3D,"
    			+ "messageObjName=" + KGUserData.getInstance().GetUnityObj() 
    			+ "FunName=" + KGUserData.getInstance().GetUnityFunName()
    			+ "MSG=" + m_strMsg);
    	// The target names are read again at send time, so a change made in KGUserData after
    	// construction still applies.
    	UnityPlayer.UnitySendMessage(KGUserData.getInstance().GetUnityObj(), KGUserData.getInstance().GetUnityFunName(), m_strMsg);
    }
}
