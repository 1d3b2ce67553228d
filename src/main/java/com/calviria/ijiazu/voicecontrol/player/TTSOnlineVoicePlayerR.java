/*
 * Speaks text through an online speech synthesizer, one queued string at a time, behind a lazily
 * created singleton. play hands the text to the main looper, where playTTS appends it to
 * mSpeechList and starts speaking only when it is the sole entry. The synthesizer callbacks report
 * start, completion or error for the head of the list, drop it, and call playNextStr, which builds
 * a fresh synthesizer and speaks the next entry or reports that all are done. stop empties the
 * queue, and release also discards the singleton so getInstance makes a new one.
 */
package com.calviria.ijiazu.voicecontrol.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;
import com.calviria.ijiazu.voicecontrol.inf.ISoundPlayerManagerListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.util.ArrayList;
import java.util.List;

public class TTSOnlineVoicePlayerR extends TTSVoicePlayer{
	private final String TAG = "TTSOnlineVoicePlayer";
	private static TTSOnlineVoicePlayerR ttsBaiduVoicePlayer;
	/**
	 * Listener that the callbacks actually report to. It is copied from soundPlayerManagerListener
	 * only when getSpeechSynthesizer runs, so a listener set later takes effect with the next
	 * synthesizer created.
	 */
	ISoundPlayerManagerListener mListener;
	private ISoundPlayerManagerListener soundPlayerManagerListener;
	private SpeechSynthesizer mCurrentSyncSpeech = null;
	/**
	 * Pending texts in order. Index 0 is the one being spoken, and it stays in the list until its
	 * completion or error callback removes it.
	 */
	private List<String> mSpeechList = new ArrayList<String>();
	/**
	 * Head entry saved by stop just before the queue is cleared.
	 */
	private String lastMsg = null;

	private TTSOnlineVoicePlayerR() {
	}

    @Override
    public void setSoundPlayerManagerListener(
            ISoundPlayerManagerListener soundPlayerManagerListener) {
        this.soundPlayerManagerListener = soundPlayerManagerListener;

    }
    @Override
	public void release() {
		stop();
		mCurrentSyncSpeech = null;
		// Clearing the singleton makes the next getInstance build a new player with an empty queue
		// and no synthesizer.
		ttsBaiduVoicePlayer = null;
	}



	public static IVoicePlayer getInstance() {
		if (ttsBaiduVoicePlayer == null) {
			ttsBaiduVoicePlayer = new TTSOnlineVoicePlayerR();
		}
		return ttsBaiduVoicePlayer;
	}


	@Override
	public boolean isPlaying() {

		// Reports false whatever the queue or synthesizer state.
		return false;
	}

	@Override
	public void pause() {
		if (mCurrentSyncSpeech != null) {
			mCurrentSyncSpeech.pauseSpeaking();
		}
	}

	@Override
	public void play(final IjiazuVoiceData lastData) {
		// A null item or empty describe returns without posting anything.
		if (lastData == null || VoiceManagerTools.isEmptyString(lastData.describe)) {
			return;
		}
		final String str = lastData.describe;
		// Posting to the main looper makes playTTS, and any synthesizer it creates, run on the
		// main thread.
		Handler newHandler = new Handler(IjiazuApp.getContext()
				.getMainLooper());
		newHandler.post(new Runnable() {
			public void run() {
				playTTS(str);

			}
		});
	}
	
	private void playTTS(String str){
		VoiceManagerTools.printLog(TAG + " >>start play()");
		synchronized (mSpeechList) {

			VoiceManagerTools.printLog(TAG + " play mSpeechList.size() is "
					+ mSpeechList.size());
			if (!VoiceManagerTools.isEmptyString(str)
					&& IjiazuApp.getContext() != null) {
				VoiceManagerTools.printLog(TAG + " current str:" + str);
				// Only the first play creates the synthesizer here; later plays reuse it until
				// playNextStr replaces it.
				if (mCurrentSyncSpeech == null) {
					mCurrentSyncSpeech = getSpeechSynthesizer(
							IjiazuApp.getContext(), soundPlayerManagerListener);
				}
				if (mCurrentSyncSpeech != null) {
					mSpeechList.add(str);
					VoiceManagerTools
							.printLog(TAG
									+ "playSync : after add, mSpeechList.size() is "
									+ mSpeechList.size());
					// A size of 1 means nothing was being spoken, so speaking starts now;
					// otherwise the string waits for onCompleted to reach it. For example, posting
					// "a" then "b": "a" starts at size 1, "b" makes size 2 and waits.
					if (mSpeechList.size() == 1) {
						int ret = speakSync(str);
						if (ret != 0) {
							// play error
							VoiceManagerTools.printLog(TAG
									+ " speechSynthesizer.speak error");
							if (mListener != null)
								mListener.onError(VoiceConstants.LISTENER_RETURN_TYPE_TTS, str);
							// On a failed start the head is dropped and playNextStr tries what
							// remains; with nothing left it reports all complete.
							mSpeechList.remove(0);
							playNextStr(mListener);
						}
					}
				}
			}
		}
	}

	@Override
	public synchronized void stop() {
		if (mCurrentSyncSpeech != null) {

			pause();
			synchronized (mSpeechList) {
				// The head is saved and the queue cleared before stopSpeaking, so any later
				// completion callback finds an empty list and playNextStr reports all complete
				// instead of speaking more.
				if (mSpeechList != null && mSpeechList.size() > 0) {
					lastMsg = mSpeechList.get(0);
					mSpeechList.clear();
				}
			}

			mCurrentSyncSpeech.stopSpeaking();
		}
	}
	/**
	 * 创建语音合成对象，记录回调监听器并设置合成参数。
	 */
	private SpeechSynthesizer getSpeechSynthesizer(Context context,
			ISoundPlayerManagerListener listener) {
		mListener = listener;
		// Every call creates a new synthesizer that replaces the previous one; setParam then
		// configures it before any speaking.
		mCurrentSyncSpeech = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
		setParam();

		return mCurrentSyncSpeech;
	}

	private int speakSync(String str) {
		int ret = 0;
		// Empty text returns 0 without speaking, and any exception from start becomes -1, so
		// callers treat it like a non-zero error code.
		if (FoUtil.isEmptyString(str)) {
			ret = 0;
		} else {
			try {
				ret = start(str);

			} catch (Exception e) {
				VoiceManagerTools.printLog(TAG + " 播放" + str + "失败");
				e.printStackTrace();
				ret = -1;
			}
		}

		return ret;
	}

	private SynthesizerListener mTtsListener = new SynthesizerListener() {

		@Override
		public void onSpeakBegin() {
			// Reports the queue head as started, or "NO STRING" when the queue is empty.
			SpeechUtils.printLog(TAG, "开始播放");
			VoiceManagerTools.printLog(TAG + " onStartWorking");
			String tmp = "NO STRING";
			if (mSpeechList != null && mSpeechList.size() > 0)
				tmp = mSpeechList.get(0);

			if (mListener != null)
				mListener.onStart(VoiceConstants.LISTENER_RETURN_TYPE_TTS, tmp);
		}

		@Override
		public void onSpeakPaused() {
			SpeechUtils.printLog(TAG, "暂停播放");
		}

		@Override
		public void onSpeakResumed() {
			SpeechUtils.printLog(TAG, "继续播放");
		}

		@Override
		public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {

		}

		@Override
		public void onSpeakProgress(int arg0, int arg1, int arg2) {}

		@Override
		public void onCompleted(SpeechError error) {
			// Completion of the head is reported, the head is removed, and playNextStr moves on;
			// this is how the queue advances.
			SpeechUtils.printLog(TAG, "播放完成");
			VoiceManagerTools.printLog(TAG + " onSpeechFinish sync ");
			String tmp = "NO STRING";
			if (mSpeechList != null && mSpeechList.size() > 0)
				tmp = mSpeechList.get(0);

			if (mListener != null)
				mListener.onComplete(VoiceConstants.LISTENER_RETURN_TYPE_TTS, tmp);

			VoiceManagerTools.printLog(TAG
					+ " processSpeechList : mSpeechList.size() is "
					+ mSpeechList.size());
			if (mSpeechList.size() > 0) {
				mSpeechList.remove(0);
			}

			
			synchronized (mSpeechList) {
				playNextStr(mListener);
			}

		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
			// Event type 21002 is handled like a failed completion: the head is reported as an
			// error, removed, and the queue advances.
			if(21002==arg0){
				VoiceManagerTools.printLog(TAG + " onError");
				String tmp = "NO STRING";
				if (mSpeechList != null && mSpeechList.size() > 0)
					tmp = mSpeechList.get(0);

				if (mListener != null)
					mListener.onError(VoiceConstants.LISTENER_RETURN_TYPE_TTS, tmp);
				VoiceManagerTools.printLog(TAG
						+ " processSpeechList : mSpeechList.size() is "
						+ mSpeechList.size());
				if (mSpeechList.size() > 0) {
					mSpeechList.remove(0);
				}

				
				synchronized (mSpeechList) {
					playNextStr(mListener);
				}
			}
			
		}
	};
	private void playNextStr(ISoundPlayerManagerListener listener) {
		synchronized (mSpeechList) {
			// Speaks the current head with a newly created synthesizer. If starting fails, the
			// head is reported as an error, removed and the method recurses, so failing entries
			// are skipped until one starts or the list is empty, and then onAllComplete fires.
			VoiceManagerTools
					.printLog(TAG
							+ " processSpeechList : after handle, mSpeechList.size() is "
							+ mSpeechList.size());
			if (mSpeechList.size() > 0) {
				mCurrentSyncSpeech = getSpeechSynthesizer(
						IjiazuApp.getContext(), listener);
				if (mCurrentSyncSpeech == null) {
					VoiceManagerTools
							.printLog(TAG
									+ " processSpeechList : getSpeechSynthesizer is null");
				} else {
					if (speakSync(mSpeechList.get(0)) != 0) {
						String failed = mSpeechList.remove(0);
						if (listener != null)
							listener.onError(VoiceConstants.LISTENER_RETURN_TYPE_TTS, failed);
						playNextStr(listener);
					}
				}
			} else {
				if (listener != null)
				{
					listener.onAllComplete(VoiceConstants.LISTENER_RETURN_TYPE_TTS);
				} else {
					VoiceManagerTools.printLog(TAG + " onAllComplete");
				}
			}
		}
	}
	/**
	 * 合成引擎初始化监听器
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int arg0) {
			SpeechUtils.printLog(TAG, "InitListener init() code = " + arg0);
			// A non-zero init code is only logged; nothing here stops queued text from being
			// spoken.
			if (arg0 != 0) {
				SpeechUtils.printLog(TAG, "初始化失败,错误码："+arg0);
			}
		}
	};
	
	public int start(String strs) {
		// Requires mCurrentSyncSpeech to be non-null. Results arrive through mTtsListener, and
		// callers treat a returned 0 as success.
		int code = mCurrentSyncSpeech.startSpeaking(strs, mTtsListener);
		if (code != 0) {
			SpeechUtils.printLog(TAG, "语音合成失败,错误码: " + code);
		}
		return code;
	}
	/**
	 * Selects the setParam branch; any value other than "cloud" picks the local engine, with
	 * getResourcePath as its resource path.
	 */
	private String mEngineType = "cloud";
	/**
	 * Runs once per created synthesizer and sets engine, voice, speed, pitch, volume, stream type,
	 * audio focus and output file before speaking. With mEngineType at "cloud", the cloud branch
	 * is taken.
	 */
	private void setParam(){
		
		// 清空参数
		mCurrentSyncSpeech.setParameter("params", null);
		// 根据合成引擎设置相应参数
		if (mEngineType.equals("cloud")) {
			mCurrentSyncSpeech.setParameter("engine_type", "cloud");
			// 设置在线合成发音人
			mCurrentSyncSpeech.setParameter("voice_name", "xiaoyan");
		} else {
			mCurrentSyncSpeech.setParameter("engine_type", "local");
			mCurrentSyncSpeech.setParameter("tts_res_path", getResourcePath());
			// 设置本地合成发音人
			mCurrentSyncSpeech.setParameter("voice_name","xiaoyan");
		}
		// 设置合成语速
		mCurrentSyncSpeech.setParameter("speed", "50");
		// 设置合成音调
		mCurrentSyncSpeech.setParameter("pitch", "50");
		// 设置合成音量
		mCurrentSyncSpeech.setParameter("volume", "50");

		// 设置播放器音频流类型
		mCurrentSyncSpeech.setParameter("stream_type", "3");

		// 设置播放合成音频打断音乐播放
		mCurrentSyncSpeech.setParameter("request_audio_focus",
				"true");

		
        // 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mCurrentSyncSpeech.setParameter("audio_format", "wav");
		// The output path is built from the external storage directory each time setParam runs.
		mCurrentSyncSpeech.setParameter("tts_audio_path", Environment.getExternalStorageDirectory()+"/msc/tts.wav");
	}
    
	// 本地合成资源路径，目前未配置任何资源，返回空串
	private String getResourcePath() {
		StringBuffer tempBuffer = new StringBuffer();
		return tempBuffer.toString();
	} 

	/**
	 * Needs an existing synthesizer: before the first play, or after release, mCurrentSyncSpeech
	 * is null and this call throws.
	 */
	public void onDestroy() {
		mCurrentSyncSpeech.stopSpeaking();
		// 退出时释放连接
		mCurrentSyncSpeech.destroy();
	}
}
