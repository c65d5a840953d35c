package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK: parameter names. */
public class SpeechConstant {
	public static final String TEXT_ENCODING = "text_encoding";
	public static final String ENGINE_TYPE = "engine_type";
	public static final String AUDIO_SOURCE = "audio_source";
	public static final String VAD_EOS = "vad_eos";
	public static final String SAMPLE_RATE = "sample_rate";
}
