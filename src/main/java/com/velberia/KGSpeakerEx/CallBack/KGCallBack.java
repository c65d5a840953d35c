package com.velberia.KGSpeakerEx.CallBack;

public class KGCallBack {
	/**
	 * Sends "type:value" to Unity at once, on the calling thread.
	 */
	public static void KGSendMessage(String type, String value) {
		new KGCallBackRunnable(type + ":" + value).run();
	}
}
