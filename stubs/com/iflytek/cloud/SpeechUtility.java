package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for the iFlytek speech SDK: the set-up that recognition needs, current until destroyed. */
public class SpeechUtility {
	private static SpeechUtility m_oUtility = null;

	public static SpeechUtility createUtility(Context c, String strParams) {
		m_oUtility = new SpeechUtility();
		return m_oUtility;
	}

	public static SpeechUtility getUtility() {
		return m_oUtility;
	}

	public void destroy() {
		if(m_oUtility == this) {
			m_oUtility = null;
		}
	}
}
