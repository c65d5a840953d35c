/*
 * The sampling rate, in Hz, that KGAudioRecord opens its recorder with.
 */
package com.velberia.KGSpeakerEx.Module.KGAudio;

public class KGAudioSetting {
	public static int getSamplingRate() {
		return 16000;
	}
}
