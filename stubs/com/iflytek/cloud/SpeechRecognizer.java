/*
 * Starts a new aF session for each listening; its silence limit in bytes is vad_eos ms × sample
 * rate × 2 / 1000.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.thirdparty.aF;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the iFlytek speech SDK's recognizer: each listening is a session (aF) that hears the pushed audio. */
public class SpeechRecognizer {
	private HashMap<String, String> m_oParams = new HashMap<String, String>();
	private aF m_oSession = null;

	public static SpeechRecognizer createRecognizer(Context c, Object initListener) {
		return new SpeechRecognizer();
	}

	public void setParameter(String key, String value) {
		m_oParams.put(key, value);
	}

	public void updateLexicon(String name, String words, LexiconListener listener) {
		try {
			new JSONObject(words).getJSONArray("userword");
			listener.onLexiconUpdated(name, null);
		} catch(JSONException e) {
			listener.onLexiconUpdated(name, new SpeechError(ErrorCode.ERROR_LEXICON, "bad word list"));
		}
	}

	public synchronized int startListening(RecognizerListener listener) {
		if(SpeechUtility.getUtility() == null) {
			return ErrorCode.ERROR_NOT_INIT;
		}
		long lEosBytes = Long.parseLong(m_oParams.get(SpeechConstant.VAD_EOS)) * Integer.parseInt(m_oParams.get(SpeechConstant.SAMPLE_RATE)) * 2 / 1000;
		m_oSession = new aF(listener, lEosBytes);
		return ErrorCode.SUCCESS;
	}

	public synchronized int writeAudio(byte[] data, int offset, int length) {
		return m_oSession.write(data, offset, length);
	}

	public synchronized void stopListening() {
		if(m_oSession != null) {
			m_oSession.end();
		}
	}
}
