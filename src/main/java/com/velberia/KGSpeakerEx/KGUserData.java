/*
 * Eagerly created single instance holding the Unity object and method names; KGSpeechEngin.Init
 * sets both before building the KGXF, and each starts as an empty string, not null.
 */
package com.velberia.KGSpeakerEx;

/**
 * The Unity object and method that receive the plug-in's messages.
 */
public class KGUserData {
	private static final KGUserData m_oInstance = new KGUserData();
	private String m_strUnityObj = "";
	private String m_strUnityFunName = "";

	public static KGUserData getInstance() {
		return m_oInstance;
	}

	public String GetUnityObj() {
		return m_strUnityObj;
	}

	public void SetUnityObj(String strUnityObj) {
		m_strUnityObj = strUnityObj;
	}

	public String GetUnityFunName() {
		return m_strUnityFunName;
	}

	public void SetUnityFunName(String strUnityFunName) {
		m_strUnityFunName = strUnityFunName;
	}
}
