/*
 * A single, eagerly created instance; ResetBuffer and ResetQuality return the buffer to an empty
 * array and the quality to 8, their starting values.
 */
package com.velberia.KGSpeakerEx.Module.KGAudio;

/**
 * Holds the buffer and quality of a recording session.
 */
public class KGAudioSpeex {
	private static final KGAudioSpeex m_oInstance = new KGAudioSpeex();
	private static final int DEFAULT_QUALITY = 8;
	private byte[] m_byBuffer = new byte[0];
	private int m_nQuality = DEFAULT_QUALITY;

	public static KGAudioSpeex getInstance() {
		return m_oInstance;
	}

	public void ResetBuffer() {
		m_byBuffer = new byte[0];
	}

	public void ResetQuality() {
		m_nQuality = DEFAULT_QUALITY;
	}
}
