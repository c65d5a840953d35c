/*
 * Records microphone PCM on a thread of its own: startRecording sets the flag and starts that
 * thread, and stopRecording clears it so the loop ends after the read in progress. The thread
 * reports OnStartRecording, or OnError if the recorder did not reach the recording state. Each
 * read goes out as a copy cut to its length, and in both branches the recorder is released before
 * OnEndRecording gets the elapsed milliseconds.
 */
package com.velberia.KGSpeakerEx.Module.KGAudio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;

import java.util.Arrays;

/**
 * Records 16-bit mono PCM on its own thread and hands each read to the callback.
 */
public class KGAudioRecord implements Runnable {
	private int m_nRecordModel;
	private IAudioRecordCallback m_oCallback;
	/**
	 * Volatile so the recording thread's loop sees a stop that is set from another thread.
	 */
	private volatile boolean m_bRecording = false;

	public KGAudioRecord(Context c, int recordModel, IAudioRecordCallback callback) {
		m_nRecordModel = recordModel;
		m_oCallback = callback;
	}

	public void startRecording(String strFile, String strSpeexFile) {
		m_bRecording = true;
		new Thread(this).start();
	}

	public void stopRecording() {
		m_bRecording = false;
	}

	@Override
	public void run() {
		int nRate = KGAudioSetting.getSamplingRate();
		int nSize = AudioRecord.getMinBufferSize(nRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		long lStart = System.currentTimeMillis();
		AudioRecord oRecord = new AudioRecord(m_nRecordModel, nRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, nSize);
		try {
			oRecord.startRecording();
		} catch(IllegalStateException e) {
		}
		if(oRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			m_oCallback.OnError(AudioRecord.ERROR);
		} else {
			m_oCallback.OnStartRecording();
			byte[] byBuffer = new byte[nSize];
			while(m_bRecording) {
				int nRead = oRecord.read(byBuffer, 0, nSize);
				if(nRead < 0) {
					m_oCallback.OnError(nRead);
					break;
				}
				m_oCallback.OnRecordingBuffer(Arrays.copyOf(byBuffer, nRead));
			}
			oRecord.stop();
		}
		oRecord.release();
		m_oCallback.OnEndRecording(System.currentTimeMillis() - lStart);
	}
}
