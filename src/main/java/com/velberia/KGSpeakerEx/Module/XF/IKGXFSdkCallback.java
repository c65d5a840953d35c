/*
 * KGSpeechEngin implements this and forwards each text to Unity as MODULE_XF_ON_RESULT.
 */
package com.velberia.KGSpeakerEx.Module.XF;

public interface IKGXFSdkCallback {
	void OnGetText(String strText);
}
