/*
 * Plays no audio: each main-looper run advances one character and completes after the last; pause
 * and stop remove the pending run.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the iFlytek speech SDK's synthesizer: "speaks" one character every 100 ms on the main looper. */
public class SpeechSynthesizer implements Runnable {
	private Handler m_oHandler = new Handler(Looper.getMainLooper());
	private SynthesizerListener m_oListener;
	private String m_strText;
	private int m_nPos;
	private boolean m_bPaused = false;

	public static SpeechSynthesizer createSynthesizer(Context c, Object initListener) {
		return new SpeechSynthesizer();
	}

	public void startSpeaking(String strText, SynthesizerListener listener) {
		stopSpeaking();
		m_oListener = listener;
		if(strText.isEmpty()) {
			listener.onCompleted(new SpeechError(ErrorCode.ERROR_EMPTY_TEXT, "empty text"));
			return;
		}
		m_strText = strText;
		m_nPos = 0;
		listener.onBufferProgress(100, 0, strText.length(), null);
		listener.onSpeakBegin();
		m_oHandler.postDelayed(this, 100);
	}

	@Override
	public void run() {
		m_nPos++;
		m_oListener.onSpeakProgress(m_nPos * 100 / m_strText.length(), m_nPos - 1, m_nPos);
		if(m_nPos < m_strText.length()) {
			m_oHandler.postDelayed(this, 100);
		} else {
			m_oListener.onCompleted(null);
		}
	}

	public void pauseSpeaking() {
		if(m_oHandler.hasCallbacks(this)) {
			m_oHandler.removeCallbacks(this);
			m_bPaused = true;
			m_oListener.onSpeakPaused();
		}
	}

	public void resumeSpeaking() {
		if(m_bPaused) {
			m_bPaused = false;
			m_oListener.onSpeakResumed();
			m_oHandler.postDelayed(this, 100);
		}
	}

	public void stopSpeaking() {
		m_oHandler.removeCallbacks(this);
		m_bPaused = false;
	}
}
