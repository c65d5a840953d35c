package com.iflytek.cloud;

import android.os.Bundle;

/** Stand-in for the iFlytek speech SDK: recognition events. */
public interface RecognizerListener {
	void onResult(RecognizerResult results, boolean isLast);
	void onBeginOfSpeech();
	void onEndOfSpeech();
	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
	void onVolumeChanged(int volume, byte[] data);
	void onError(SpeechError error);
}
