package com.velberia.KGSpeakerEx;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;

import com.velberia.KGSpeakerEx.Module.XF.KGXF;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: starts the plug-in, says -Dsay into the microphone, recognises it, speaks it
 * and releases the plug-in. The log and every Unity message print to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		String strSay = System.getProperty("say", "打开 空调");
		KGXF oXF = new KGSpeechEngin().Init(RuntimeEnvironment.getApplication(), "SpeechManager", "OnSpeechMessage", MediaRecorder.AudioSource.MIC, "appid",
				System.getProperty("userword", "{\"userword\":[{\"name\":\"default\",\"words\":[\"空调\"]}]}"));
		KGSpeechEnginTest.say(strSay, 0);
		oXF.DoSpeechRecognize();
		// No end within 3 s: the user lets go of the talk button.
		for(int i = 0; i < 200 && !ShadowLog.getLogsForTag(KGSpeechEngin.LOG_TAG).toString().contains("MSG=MODULE_RECORD_AUDIO_END"); i++) {
			if(i == 60) {
				oXF.SpeechFinish();
			}
			Thread.sleep(50);
		}
		oXF.Play(strSay);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100L * (strSay.length() + 1)));
		oXF.Unit();
	}
}
