/*
 * Each write reports a volume of 0 to 30 from the 16-bit little-endian samples, then keeps the
 * bytes; end splits the heard text into words, one onResult each, with only the last marked final.
 */
package com.iflytek.thirdparty;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Stand-in for the iFlytek speech SDK's recognition session: it hears the pushed PCM bytes as UTF-8
 * text, zero bytes being silence, and ends once, at stopListening or after eosBytes of silence.
 */
public class aF {
	private RecognizerListener m_oListener;
	private aD m_oVolume = new aI(this);
	private ByteArrayOutputStream m_oHeard = new ByteArrayOutputStream();
	private long m_lEosBytes;
	private long m_lSilence = 0;
	private boolean m_bSpeech = false;
	private boolean m_bEnded = false;

	public aF(RecognizerListener listener, long lEosBytes) {
		m_oListener = listener;
		m_lEosBytes = lEosBytes;
	}

	static void access$900(aF session, String key, int value) {
		session.m_oListener.onVolumeChanged(value, null);
	}

	public int write(byte[] data, int offset, int length) {
		if(m_bEnded) {
			return ErrorCode.ERROR_NOT_LISTENING;
		}
		long lSum = 0;
		for(int i = offset; i + 1 < offset + length; i += 2) {
			lSum += Math.abs((short) ((data[i] & 0xff) | (data[i + 1] << 8)));
		}
		m_oVolume.a("volume", (int) (lSum * 2 * 30 / 32768 / Math.max(length, 2)));
		for(int i = offset; i < offset + length && !m_bEnded; i++) {
			m_oHeard.write(data[i]);
			if(data[i] != 0) {
				if(!m_bSpeech) {
					m_bSpeech = true;
					m_oListener.onBeginOfSpeech();
				}
				m_lSilence = 0;
			} else if(m_bSpeech && ++m_lSilence == m_lEosBytes) {
				m_oListener.onEndOfSpeech();
				end();
			}
		}
		return ErrorCode.SUCCESS;
	}

	public void end() {
		if(m_bEnded) {
			return;
		}
		m_bEnded = true;
		String strText = new String(m_oHeard.toByteArray(), StandardCharsets.UTF_8).trim();
		if(strText.isEmpty()) {
			m_oListener.onError(new SpeechError(ErrorCode.ERROR_NO_SPEECH, "no speech heard"));
			return;
		}
		String[] words = strText.split("[\\s\\x00]+");
		for(int i = 0; i < words.length; i++) {
			m_oListener.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(words[i]) + "}]}]}"), i == words.length - 1);
		}
	}
}
