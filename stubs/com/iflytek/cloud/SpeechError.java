package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK: an error code with its description. */
public class SpeechError {
	private int m_nCode;
	private String m_strDescription;

	public SpeechError(int nCode, String strDescription) {
		m_nCode = nCode;
		m_strDescription = strDescription;
	}

	public int getErrorCode() {
		return m_nCode;
	}

	public String getErrorDescription() {
		return m_strDescription;
	}

	public String getPlainDescription(boolean bWithCode) {
		return bWithCode ? m_strDescription + "(" + m_nCode + ")" : m_strDescription;
	}
}
