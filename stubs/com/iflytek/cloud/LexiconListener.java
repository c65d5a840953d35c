package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK: the result of a word list upload. */
public interface LexiconListener {
	void onLexiconUpdated(String lexiconId, SpeechError error);
}
