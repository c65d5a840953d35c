package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK: one recognition result as JSON. */
public class RecognizerResult {
	private String m_strJson;

	public RecognizerResult(String strJson) {
		m_strJson = strJson;
	}

	public String getResultString() {
		return m_strJson;
	}
}
