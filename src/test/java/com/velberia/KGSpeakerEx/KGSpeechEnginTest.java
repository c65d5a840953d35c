/*
 * Robolectric tests that drive the plug-in as Unity would: setUp captures System.out, where Unity
 * messages print, and builds a KGXF through KGSpeechEngin.Init; say feeds the shadow microphone.
 * Recording runs off the test thread, so tests poll the output with await, while synthesis runs on
 * the main looper, which tests advance with idleFor.
 */
package com.velberia.KGSpeakerEx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;

import com.velberia.KGSpeakerEx.CallBack.KGCallBack;
import com.velberia.KGSpeakerEx.Module.XF.KGXF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KGSpeechEnginTest {
	private static final String TO_UNITY = "SpeechManager.OnSpeechMessage: ";
	private ByteArrayOutputStream m_oOut = new ByteArrayOutputStream();
	private PrintStream m_oStdout = System.out;
	private KGXF m_oXF;

	@Before
	public void setUp() {
		// Redirected before start so the word-list result sent during Init is captured too;
		// autoflush makes each printed line visible to out() at once.
		System.setOut(new PrintStream(m_oOut, true, StandardCharsets.UTF_8));
		m_oXF = start("{\"userword\":[{\"name\":\"default\",\"words\":[\"空调\"]}]}");
	}

	@After
	public void tearDown() {
		System.setOut(m_oStdout);
	}

	private KGXF start(String userword) {
		return new KGSpeechEngin().Init(RuntimeEnvironment.getApplication(), "SpeechManager", "OnSpeechMessage", MediaRecorder.AudioSource.MIC, "appid", userword);
	}

	/** Feeds the microphone the words' UTF-8 bytes, then silence, a read each 10 ms; a negative nError is a read error. */
	static void say(String words, int nError) {
		byte[] byWords = words.getBytes(StandardCharsets.UTF_8);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int m_nPos = 0;

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
				Arrays.fill(data, offset, offset + size, (byte) 0);
				// Copies the next unread word bytes that fit: with 13 word bytes and a 640-byte
				// read, the first read copies 13 and every later one copies 0, leaving zero-byte
				// silence.
				int n = Math.max(0, Math.min(size, byWords.length - m_nPos));
				System.arraycopy(byWords, m_nPos, data, offset, n);
				m_nPos += n;
				LockSupport.parkNanos(10000000);
				// A negative nError is what every read returns, so the first read already fails;
				// otherwise the whole buffer counts as filled.
				return nError < 0 ? nError : size;
			}
		});
	}

	/**
	 * Polls every 25 ms for at most 200 tries, about 5 s, and returns the output either way, so
	 * the caller's assertions decide the outcome.
	 */
	private String await(String text) throws InterruptedException {
		for(int i = 0; i < 200 && !out().contains(text); i++) {
			Thread.sleep(25);
		}
		return out();
	}

	private String out() {
		return m_oOut.toString(StandardCharsets.UTF_8);
	}

	private static List<String> synthesizerLog() {
		return ShadowLog.getLogsForTag(KGXF.TAG).stream().map(l -> l.msg).filter(m -> m.startsWith("on")).collect(Collectors.toList());
	}

	@Test
	public void startUploadsTheWordList() {
		assertTrue(out().contains(TO_UNITY + "MODULE_ON_LEXICON_UPDATE_RESULT:0:更新词条成功"));
		start("not a word list");
		// Text that is not JSON makes the recognizer stub's updateLexicon fail with ERROR_LEXICON,
		// 20004.
		assertTrue(out().contains(TO_UNITY + "MODULE_ON_LEXICON_UPDATE_RESULT:20004:"));
	}

	@Test
	public void messagesGoToTheUnityObject() {
		KGCallBack.KGSendMessage("MODULE_TEST", "1");
		assertTrue(out().contains(TO_UNITY + "MODULE_TEST:1\n"));
	}

	@Test
	public void speechBecomesTextUntilTrailingSilence() throws Exception {
		// SpeechFinish is never called here: the recognizer stub ends the session itself once the
		// trailing silence reaches its end-of-speech byte count.
		say("打开 空调", 0);
		m_oXF.DoSpeechRecognize();
		String strOut = await("MODULE_RECORD_AUDIO_END:");
		assertTrue(strOut.contains(TO_UNITY + "MODULE_RECORD_AUDIO_START:1"));
		assertTrue(strOut.contains(TO_UNITY + "MODULE_ON_RECORD_CHANGED_VOLUME:"));
		// The session stub returns the two words as two results; the expected text has them joined
		// without the space.
		assertTrue(strOut.contains(TO_UNITY + "MODULE_XF_ON_RESULT:打开空调\n"));
	}

	@Test
	public void errorsReachUnity() throws Exception {
		// Only silence: once stopped, the session stub reports ERROR_NO_SPEECH, 20003, which must
		// reach Unity as an XF error.
		say("", 0);
		m_oXF.DoSpeechRecognize();
		await("MODULE_RECORD_AUDIO_START");
		m_oXF.SpeechFinish();
		assertTrue(await("MODULE_RECORD_AUDIO_END").contains(TO_UNITY + "MODULE_XF_ON_ERROR:XunFei Audio->Text:errorcode=20003,"));

		m_oOut.reset();
		say("打开", -3);
		m_oXF.DoSpeechRecognize();
		await("MODULE_RECORD_AUDIO_ERROR");
		m_oXF.SpeechFinish();
		Thread.sleep(200);
		assertTrue(out().contains(TO_UNITY + "MODULE_RECORD_AUDIO_ERROR:-3\n"));
		assertFalse(out().contains("MODULE_RECORD_AUDIO_END"));
		assertFalse(out().contains("MODULE_XF_ON_ERROR"));
	}

	@Test
	public void recordingWithoutRecognitionSendsNoAudio() throws Exception {
		m_oXF.SetRecognize(false);
		say("打开", 0);
		m_oXF.DoSpeechRecognize();
		await("MODULE_RECORD_AUDIO_START");
		m_oXF.SpeechFinish();
		String strOut = await("MODULE_RECORD_AUDIO_END:");
		assertTrue(strOut.contains("MODULE_RECORD_AUDIO_END:"));
		assertFalse(strOut.contains("VOLUME") || strOut.contains("MODULE_XF_ON"));
	}

	@Test
	public void speaksTextWithPauseResumeAndCancel() {
		m_oXF.Play("你好");
		m_oXF.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		m_oXF.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Pause comes before the first 100 ms tick, so nothing runs until resume reposts; the two
		// characters then give two progress events and the completion.
		assertEquals(Arrays.asList("onBufferProgress:100,0,2,null", "onSpeakBegin", "onSpeakPaused", "onSpeakResumed", "onSpeakProgress", "onSpeakProgress", "onCompleted:"), synthesizerLog());
		m_oXF.Play("你好");
		m_oXF.Cancel();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The second Play adds only buffer progress and begin; after Cancel no progress or
		// completion follows, so 7 + 2 = 9.
		assertEquals(9, synthesizerLog().size());
	}

	@Test
	public void deletesFiles() throws Exception {
		File f = File.createTempFile("kgxf", ".pcm");
		assertTrue(m_oXF.FileExist(f.getPath()));
		m_oXF.DeleteFile(f.getPath());
		assertFalse(m_oXF.FileExist(f.getPath()));
	}

	@Test
	public void afterUnitNoTextComes() throws Exception {
		m_oXF.Unit();
		say("打开", 0);
		m_oXF.DoSpeechRecognize();
		await("MODULE_RECORD_AUDIO_START");
		m_oXF.SpeechFinish();
		assertFalse(await("MODULE_RECORD_AUDIO_END:").contains("MODULE_XF_ON"));
	}
}
