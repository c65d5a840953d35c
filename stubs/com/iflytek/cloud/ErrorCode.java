package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK: its result codes, numbered here. */
public class ErrorCode {
	public static final int SUCCESS = 0;
	public static final int ERROR_NOT_INIT = 20001;
	public static final int ERROR_NOT_LISTENING = 20002;
	public static final int ERROR_NO_SPEECH = 20003;
	public static final int ERROR_LEXICON = 20004;
	public static final int ERROR_EMPTY_TEXT = 20005;
}
