/*
 * Connects a local audio recorder to the iFlytek cloud SDK for speech recognition and speech
 * synthesis, and reports status through KGCallBack.KGSendMessage. Init must run first: it builds
 * the SDK utility, the synthesizer and the recognizer, and uploads the user word lexicon.
 * DoSpeechRecognize starts the recognizer and the recorder together. Recorded buffers come back
 * through OnRecordingBuffer and are written to the recognizer. Partial results are joined in
 * m_strMsg and passed to the callback on the last one. A recording error sets m_bFoundErr, which
 * stops audio writes and volume, error and end reports until the next DoSpeechRecognize clears it.
 */
package com.velberia.KGSpeakerEx.Module.XF;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.velberia.KGSpeakerEx.CallBack.KGCallBack;
import com.velberia.KGSpeakerEx.Module.KGAudio.IAudioRecordCallback;
import com.velberia.KGSpeakerEx.Module.KGAudio.KGAudioRecord;
import com.velberia.KGSpeakerEx.Module.KGAudio.KGAudioSetting;
import com.velberia.KGSpeakerEx.Module.KGAudio.KGAudioSpeex;

import java.io.File;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KGXF implements IAudioRecordCallback {
	public static final String TAG = "KXFSdk";
	private Context  m_oContext;
	private SpeechUtility m_oSpeechUtility = null;
	private IKGXFSdkCallback m_IXFSdkCallback = null;
	private String m_strMsg = "";
	/**
	 * When false, DoSpeechRecognize only records: the recognizer is not started and buffers are
	 * not sent to it.
	 */
	private boolean m_bRecognize = true;
	/**
	 * Set only by OnError and cleared only by DoSpeechRecognize, so at most one recording error is
	 * reported per session.
	 */
	public boolean m_bFoundErr = false;

    SpeechRecognizer m_oSpeechRecognizer = null;
    RecognizerListener m_oRecoListener = null;
    
    private KGAudioRecord m_KGAudioRecord = null;
    /**
     * Return code of the last startListening call; write2xf sends audio only when it equals
     * ErrorCode.SUCCESS. It is updated only while m_bRecognize is true.
     */
    private int m_nListeningResult = 10100;
    
    //synthesizer
    private SpeechSynthesizer m_oTts = null;
    private SynthesizerListener m_oSynListener = null;
	public KGXF() {
		m_oSpeechUtility = null;
	}
	
	public void SetRecognize(boolean bRecognize) {
		m_bRecognize = bRecognize;
	}
	
	/**
	 * Returns true on every path, whatever the SDK calls report.
	 */
	public boolean Init(Context c, int recordModel, IKGXFSdkCallback mIXFSdkCallback, String strAppID, String userword) {
		m_oContext = c;
		m_IXFSdkCallback = mIXFSdkCallback;
		m_KGAudioRecord = new KGAudioRecord(c, recordModel, this);
		
		// Comma-separated key=value pairs with no trailing comma after the last, e.g.
		// "appid=ID,engine_type=cloud,voice_name=xiaoyan,...,text_encoding=utf-8".
		StringBuffer param = new StringBuffer();
		param.append("appid=" + strAppID);
		param.append(",");
		param.append("engine_type=cloud,");
              // 设置语音合成的参数 
	    param.append("voice_name=xiaoyan,"); 
	    param.append("speed=50,"); 
	    param.append("pitch=50,"); 
	    param.append("volume=100,"); 
		//set_speech_language: options mandarin/cantonese	
		param.append("domain=iat,");
		param.append("language=zh_cn,");
		param.append("accent=mandarin,");
		
		param.append("text_encoding=utf-8");
		
		//参数按逗号分割。
		
		m_oSpeechUtility = SpeechUtility.createUtility(m_oContext, param.toString());
		//语音合成
		m_oTts = SpeechSynthesizer.createSynthesizer(m_oContext, null);
		m_oSynListener = new SynthesizerListenerEx();
		
		m_oSpeechRecognizer = SpeechRecognizer.createRecognizer(m_oContext, null);
		m_oRecoListener = new RecognizerListenerEx();
		m_oSpeechRecognizer.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
		m_oSpeechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
		
		// The outcome arrives later in LexiconListenerImp, which reports it as
		// MODULE_ON_LEXICON_UPDATE_RESULT.
		m_oSpeechRecognizer.updateLexicon("userword", userword, new LexiconListenerImp());

		Log.d(TAG, "Init : OK");
		return true;
	}
	
	/**
	 * Destroys only the SDK utility; the recognizer, synthesizer and recorder are left as they
	 * are.
	 */
	public void Unit() {
		if(m_oSpeechUtility != null) {
			m_oSpeechUtility.destroy();
		}
	}
	/**
	 * Joins every "w" of each "cw" array across the "ws" array. For example,
	 * {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} gives "你好". On a parse error it logs the
	 * input and returns whatever was joined so far, possibly empty.
	 */
	private String getString(String jsonStr) {
		String strResult = "";
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
		    JSONArray wsArray = jsonObject.getJSONArray("ws");
		    for(int i=0; i<wsArray.length(); i++) {
		    	JSONArray cwArray = ((JSONObject)wsArray.opt(i)).getJSONArray("cw");
		    	for(int j=0; j<cwArray.length(); j++) {
		    		JSONObject cwObject = (JSONObject)cwArray.opt(j);
		    		strResult += cwObject.getString("w");
		    	}
		    }
		} catch(JSONException e) {
			Log.e(TAG, "json:" + jsonStr);
		}
		return strResult;
		
		
	}
	/**
	 * Returns false if the check throws.
	 */
	public boolean FileExist(String filename) {
		boolean bExist = false;
		try {
			File f = new File(filename);
			if(f.exists()) {
				bExist = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return bExist;
	}
	public void DeleteFile(String filename) {
		if(FileExist(filename)) {
			try {
				File f = new File(filename);
				// The boolean result of delete is ignored.
				f.delete();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	//语音识别
	public void DoSpeechRecognize() {
		// Clears the per-session text, audio buffers and error flag before a new session starts.
		m_strMsg = "";
		KGAudioSpeex.getInstance().ResetBuffer();
		KGAudioSpeex.getInstance().ResetQuality();
		m_bFoundErr = false;

		if(null == m_oSpeechRecognizer) {
			Log.e(TAG, "startListening fail. m_oSpeechRecognizer is null.");
		} else {
			// Source -1 means the recognizer takes audio only through writeAudio, which write2xf
			// supplies.
			m_oSpeechRecognizer.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");
			// End-of-speech silence timeout of 10000 ms.
			m_oSpeechRecognizer.setParameter(SpeechConstant.VAD_EOS, "10000");
			// Uses the same sampling rate as the recorder, so the written buffers match what the
			// recognizer expects.
			m_oSpeechRecognizer.setParameter(SpeechConstant.SAMPLE_RATE, Integer.toString(KGAudioSetting.getSamplingRate()));
			// Listening starts before recording, so m_nListeningResult is already set when the
			// first buffer reaches write2xf.
			if(m_bRecognize) m_nListeningResult= m_oSpeechRecognizer.startListening(m_oRecoListener);
			m_KGAudioRecord.startRecording(null, null);
			
			Log.d(TAG, "startListening");
		}
	}
	//通知语音识别完成
	public void SpeechFinish() {
		// Stops the recorder first, so no more buffers are written, and then tells the recognizer
		// that the audio has ended. onEndOfSpeech also calls this.
		Log.d(TAG, "SpeechFinish : stopRecording");
		if(null == m_KGAudioRecord) {
			Log.e(TAG, "stopListening fail. m_KGAudioRecord is null.");
		} else {
			m_KGAudioRecord.stopRecording();
		}
		Log.d(TAG, "SpeechFinish : stopListening");
		if(null == m_oSpeechRecognizer) {
			Log.e(TAG, "stopListening fail. m_oSpeechRecognizer is null.");
		} else {
			m_oSpeechRecognizer.stopListening();
			Log.d(TAG, "stopListening");
		}
	}
	//语音合成
	public void Play(String strText) {
		if(null == m_oTts) {
			Log.d(TAG, "startSpeaking fail. m_oTts is null.");
		} else {
			m_oTts.startSpeaking(strText, m_oSynListener);
			Log.d(TAG, "startSpeaking OK");
		}
	}
	
	public void Cancel() {
		
		if(null == m_oTts) {
			Log.d(TAG, "stopSpeaking fail. m_oTts is null.");
		} else {
			m_oTts.stopSpeaking();
			Log.d(TAG, "stopSpeaking OK");
		}
		
	}
	/**
	 * 暂停播放
	 * */
	public void pause() {
		if(null == m_oTts) {
			Log.d(TAG, "pauseSpeaking fail. m_oTts is null.");
		} else {
			m_oTts.pauseSpeaking();
			Log.d(TAG, "pauseSpeaking OK");
		}
		
	}
	/**
	 * 继续播放
	 * */
	public void resume() {
		
		if(null == m_oTts) {
			Log.d(TAG, "resumeSpeaking fail. m_oTts is null.");
		} else {
			m_oTts.resumeSpeaking();
			Log.d(TAG, "resumeSpeaking OK");
		}
	}
	
	private class RecognizerListenerEx implements RecognizerListener {
		private long mLastVolumeChanged = 0;
		
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {// 识别结果
			Log.d("Result:", results.getResultString());
			// Each partial result is appended; the text is delivered only once isLast is true.
			m_strMsg += getString(results.getResultString());
			if(isLast) {
				m_IXFSdkCallback.OnGetText(m_strMsg);
			}
		}

		@Override
		public void onBeginOfSpeech() {
			Log.d(TAG, "onBeginOfSpeech");
		}

		@Override
		public void onEndOfSpeech() {
			Log.d(TAG, "onEndOfSpeech");
			SpeechFinish();
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			Log.d(TAG, "onEvent");
		}

		@Override// 音量改变时调用
		public void onVolumeChanged(int volume, byte[] data) {
			if(!m_bFoundErr) {
				// report the volume at most once every 200 ms
				long tm = new Date().getTime();
				// Example: events at 1000, 1150 and 1260 ms send at 1000 and 1260 and skip 1150.
				// The first event always sends because mLastVolumeChanged starts at 0.
				if(tm - mLastVolumeChanged >= 200) {
					mLastVolumeChanged = tm;
					
					KGCallBack.KGSendMessage("MODULE_ON_RECORD_CHANGED_VOLUME", String.valueOf(volume));
				}
				
			}
		}

		@Override
		public void onError(SpeechError error) {
			// Recognizer errors are not reported once a recording error has been raised in this
			// session.
			if(!m_bFoundErr) {
				Log.d(TAG, "onError : " + error.getPlainDescription(true));
				KGCallBack.KGSendMessage("MODULE_XF_ON_ERROR", String.format("XunFei Audio->Text:errorcode=%d,%s", error.getErrorCode(), error.getErrorDescription()));
			}
		}
	}
	
	
	/**
	 * Every callback here only logs; synthesis progress is not passed on.
	 */
	private class SynthesizerListenerEx implements SynthesizerListener {
		@Override
		public void onCompleted(SpeechError error) {
			if(error == null) {
				Log.d(TAG, "onCompleted:");
			} else {
				Log.d(TAG, "onCompleted:" + error.getErrorDescription());
			}
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
			// 合成进度
			Log.d(TAG, "onBufferProgress:" + percent + "," + beginPos + "," + endPos + "," + info);
		}

		@Override
		public void onSpeakBegin() {
			// 开始播放
			Log.d(TAG, "onSpeakBegin");
		}

		@Override
		public void onSpeakPaused() {
			// 暂停播放
			Log.d(TAG, "onSpeakPaused");
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		    //播放进度
			Log.d(TAG, "onSpeakProgress");	
		}

		@Override
		public void onSpeakResumed() {
			// 继续播放
			Log.d(TAG, "onSpeakResumed");
			
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			// 会话事件
			Log.d(TAG, "onEvent");	
		}
		
    };

	/**
	 * The string form of the buffer is ignored; only the byte form is used.
	 */
	@Override
	public void OnRecordingBuffer(String strBuffer) {
		
	}
	//向讯飞发送二进制语音文件
	private void write2xf(byte[] byBuffer)
	{
		// Audio is dropped if Init never ran or if startListening did not succeed.
		if(null == m_oSpeechRecognizer) {
			Log.e(TAG, "write audio to XF engine fail : null == m_oSpeechRecognizer");
			return;
		}
		if(ErrorCode.SUCCESS != m_nListeningResult) {
			Log.e(TAG, "write audio to XF engine fail : ErrorCode.SUCCESS != m_nListeningResult");
			return;
		}
		// The whole buffer is written in a single call.
		int nResult = m_oSpeechRecognizer.writeAudio(byBuffer, 0, byBuffer.length);
		if(ErrorCode.SUCCESS == nResult) {
			Log.e(TAG, "write audio to XF engine OK.");
		}
		else {
			Log.e(TAG, String.format("nResult = %d", nResult));
		}
	}
	@Override
	public void OnRecordingBuffer(byte[] byBuffer) {
		// 上传二进制数据给讯飞服务器
		if(!m_bFoundErr && m_bRecognize) {
			// Nothing is sent after a recording error or while recognition is off.
			write2xf(byBuffer);
		}
	}
	@Override
	public void OnStartRecording() {
		KGCallBack.KGSendMessage("MODULE_RECORD_AUDIO_START", "1");
		

	}
	@Override
	public void OnError(int nErr) {
		// Only the first error of a session is reported.
		if(!m_bFoundErr) {
			m_bFoundErr = true;
		
	    	KGCallBack.KGSendMessage("MODULE_RECORD_AUDIO_ERROR", ""+nErr);
		}
	}
	@Override
	public void OnEndRecording(long lastTime) {
    	if(!m_bFoundErr) {
	    	// The end report is suppressed if an error was already reported.
	    	KGCallBack.KGSendMessage("MODULE_RECORD_AUDIO_END", Long.toString(lastTime));
		}
	}
	
	private class LexiconListenerImp implements LexiconListener {

		@Override
		public void onLexiconUpdated(String lexiconId, SpeechError error) {
			// Both outcomes use the form "code:description", with 0 meaning success.
			if(error == null) {
				KGCallBack.KGSendMessage("MODULE_ON_LEXICON_UPDATE_RESULT", "0:更新词条成功");
			} else {
				KGCallBack.KGSendMessage("MODULE_ON_LEXICON_UPDATE_RESULT", String.format("%d:%s", error.getErrorCode(), error.getErrorDescription()));
			}
		}
		
	}
	
	
}
