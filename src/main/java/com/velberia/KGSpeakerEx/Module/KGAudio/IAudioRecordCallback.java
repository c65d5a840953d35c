/*
 * Events KGAudioRecord raises on its recording thread; OnEndRecording gets elapsed milliseconds.
 */
package com.velberia.KGSpeakerEx.Module.KGAudio;

public interface IAudioRecordCallback {
	void OnStartRecording();
	void OnRecordingBuffer(byte[] byBuffer);
	void OnRecordingBuffer(String strBuffer);
	void OnError(int nErr);
	void OnEndRecording(long lastTime);
}
