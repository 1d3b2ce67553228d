/*
 * Speaks text one entry at a time through the SDK SpeechSynthesizer in online mode, from a lazily
 * created singleton. play posts a PlayRunnable to the main looper, and that runnable calls
 * startPlay. startPlay creates the synthesizer on first use, appends the text to speechQueue and
 * speaks at once only when the new text is the sole entry. TtsCallback's finish and error events
 * remove the head and call processSpeechList, which speaks the next entry or reports onAllComplete
 * once the queue is empty. Code in this class and in TtsCallback locks on speechQueue, and
 * TtsCallback reads the queue directly.
 */
package com.calviria.ijiazu.d.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.data.common.MessageType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.VoiceData;
import com.calviria.ijiazu.dispatch.listener.PlaybackListener;
import com.calviria.ijiazu.util.FoUtil;

import java.util.ArrayList;
import java.util.List;

public class OnlineTtsPlayer extends BasePlayer{
	private final String TAG = "TTSOnlineVoicePlayer";
	
	private static OnlineTtsPlayer instance;
	
	/**
	 * Package-private so TtsCallback can read and remove entries; index 0 is the text being
	 * spoken, and the entries after it wait their turn.
	 */
	List<String> speechQueue = new ArrayList<String>();
	/**
	 * Receives the head text that stop captures just before it clears the queue.
	 */
	private String pendingText;
	/**
	 * Set by pause and cleared by stop or by startPlay once it calls resume.
	 */
	private boolean paused = false;
	
	/**
	 * Handed to the TtsCallback when startPlay creates the synthesizer; a listener set after that
	 * is not seen by the existing callback.
	 */
	private PlaybackListener listener;
	
	/**
	 * Null until startPlay or processSpeechList creates it; release sets it back to null.
	 */
	private SpeechSynthesizer synthesizer = null;
	
	private OnlineTtsPlayer(){
	}
	/**
	 * 朗读一句话
	 */
	private int speakText(String str,PlaybackListener l) {
		// Stays -1 if speak throws, so the caller sees a non-zero result and treats the text as
		// failed.
		int ret = -1;
		if (FoUtil.isEmptyString(str)) {
			// Empty text returns 0, the value callers read as an accepted speak, without calling
			// the synthesizer.
			return 0;
		}
		try {
			ret = synthesizer.speak(str);
		} catch (Exception e) {
			// startPlay passes null here, so only processSpeechList calls report a thrown speak to
			// onError.
			if (l != null) {
				l.onError(-1, str);
			}
			VoiceLog.printLog(TAG + " 播放" + str + "失败");
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 初始化TTS
	 */
	private SpeechSynthesizer createSynthesizer(Context context,PlaybackListener l) {
		// 获取语音合成对象实例
		SpeechSynthesizer synthesizer = SpeechSynthesizer.getInstance();
		// 设置context
		synthesizer.setContext(context);
		// 设置语音合成状态监听器
		synthesizer.setSpeechSynthesizerListener(new TtsCallback(this,l));

		// 采用用户的apikey和secretkey进行鉴权
		synthesizer
				.setAppId("YOUR_APP_ID");
		// createSynthesizer registers a TtsCallback that holds this player and the given listener,
		// so synthesizer events flow back into processSpeechList.
		synthesizer.setApiKey("YOUR_API_KEY",
				"YOUR_SECRET_KEY");

		// 选取分类音乐
		synthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// 初始化合成引擎参数
		applyParams(synthesizer);

		// The auth result decides whether the engine is initialized in online mode.
		AuthInfo authInfo = synthesizer.auth(TtsMode.ONLINE); // 鉴权并检测鉴权结果

		if (authInfo.isSuccess()) {
			VoiceLog.printLog(TAG + " 百度在线TTS初始化成功");
			synthesizer.initTts(TtsMode.ONLINE);
		} else {
			// On failure only a log is written and the same instance is still returned, so callers
			// get a non-null synthesizer either way.
			VoiceLog.printLog(TAG
					+ " 百度在线TTS初始化失败");
		}

		return synthesizer;
	}

	/**
	 * Sets fixed speaker, volume, speed, pitch, encoding and rate values, all passed as strings,
	 * before authentication runs.
	 */
	private static void applyParams(SpeechSynthesizer synthesizer) {
		// 发音人
		synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER,
				"0");
		// 合成音量
		synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
		// 合成语速
		synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
		// 合成语调
		synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "6");
		// 音频编码格式
		synthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, "1");
		synthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, "4");
	}
	
	/**
	 * Built on first call; release resets instance to null, so the next call builds a new player.
	 */
	public static SoundPlayer getInstance(){
		if(instance == null){
			instance = new OnlineTtsPlayer();
		}
		return instance;
	}
	
	@Override
	public void pause(){
		// Does nothing before a synthesizer exists; otherwise it marks paused so the next
		// startPlay resumes.
		if(synthesizer !=null){
			synthesizer.pause();
			paused = true;
		}
	}
	@Override
	public synchronized void stop(){
		if(synthesizer != null){
			synthesizer.pause();
			synchronized (speechQueue) {
				if(speechQueue!=null && speechQueue.size() > 0){
					pendingText = speechQueue.get(0);
					speechQueue.clear();
				}
			}
			synthesizer.stop();
			paused = false;
		}
	}
	@Override
	public boolean isPlaying() {
		return false;
	}
	@Override
	public void release() {
		// stop runs first so the queue is emptied before the synthesizer and singleton references
		// are dropped.
		stop();
		synthesizer = null;
		instance = null;
	}
	/**
     * 处理在线多条tts文本朗读
     */
    void processSpeechList(PlaybackListener listener) {
    	// TtsCallback calls this with the lock already held; Java monitors are reentrant, so the
    	// nested lock and the recursion below do not block.
    	synchronized (speechQueue) {
			VoiceLog.printLog(TAG + " processSpeechList : after handle, mSpeechList.size() is " + speechQueue.size());
			if(speechQueue.size() > 0){
				// A fresh synthesizer and TtsCallback are set up each time a non-empty queue is
				// processed, using the listener passed in.
				synthesizer = createSynthesizer(
						IjiazuApp.getContext(),listener);
				if (synthesizer == null) {
					VoiceLog.printLog(TAG
							+ " processSpeechList : getSpeechSynthesizer is null");
					return;
				}
				String str = speechQueue.get(0);
				// A non-zero result counts as failure: the head is dropped and the next entry is
				// tried, e.g. [a, b] with speak(a) returning -1 becomes [b]; on 0 the method
				// returns and waits for TtsCallback.
				if(speakText(str,listener) != 0){
					speechQueue.remove(0);
					processSpeechList(listener);
				}
			}else{
				// Reached once the queue is empty, so completion of all text is reported with
				// MessageType.TTS.
				if(listener != null){
					listener.onAllComplete(MessageType.TTS);
				}else{
					VoiceLog.printLog(TAG + " onAllComplete");
				}
			}
		}
	}
    
    /**
     * Runs on the main thread through PlayRunnable; every queue change here happens under the
     * speechQueue lock.
     */
    void startPlay(String str){
    	VoiceLog.printLog(TAG + " >>start play()");
    	synchronized (speechQueue) {
	    	VoiceLog.printLog(TAG + " play mSpeechList.size() is " + speechQueue.size());

			// Empty text or a missing app context is dropped without being queued.
			if (VoiceLog.isEmptyString(str) || IjiazuApp.getContext() == null) {
				return;
			}
		
			VoiceLog.printLog(TAG + " current str:" + str);
			if(synthesizer == null){
				synthesizer = createSynthesizer(
						IjiazuApp.getContext(),listener);
			}
			if(synthesizer != null){
				speechQueue.add(str);
				VoiceLog.printLog(TAG + "play" + "Sync : after add, mSpeechList.size() is " + speechQueue.size());
				// Resumes a paused engine before deciding whether to speak the new entry.
				if(paused){
					synthesizer.resume();
					paused = false;
				}
				// Speaks only when this is the sole entry; with [a] already queued, adding b makes
				// size 2 and b waits for TtsCallback to advance.
				if(speechQueue.size() == 1){
					int ret = speakText(str,null);
					if(ret != 0){
						VoiceLog.printLog(TAG + " speechSynthesizer.speak error");
						// Removes the first equal string, which is the head because the queue held
						// only this entry.
						speechQueue.remove(str);
					}
				}
			}
    	}
    }
   
    
    
    
	@Override
	public void play(VoiceData voiceData) {
		// Null data or empty text is ignored before anything is posted.
		if (voiceData == null || VoiceLog.isEmptyString(voiceData.text)){
			return;
		}
		String str = voiceData.text;
		// The Handler uses the main looper, so startPlay runs on the main thread whatever thread
		// calls play.
		Handler handler = new Handler(IjiazuApp.getContext()
				.getMainLooper());
		handler.post(new PlayRunnable(this,str));
	}
	@Override
	public void setSoundPlayerManagerListener(PlaybackListener l) {
		this.listener = l;
	}
}
