/*
 * Drives one offline text-to-speech engine held in static fields, so every caller shares it.
 * play(context, content, listener) creates and configures the engine when there is none, or when
 * TTS_STATUS is not yet TTS_INIT_SUCCESS. It then attaches a new callback that passes play begin,
 * end, cancel and error on to the caller's IOfflineTTSListener, and speaks the text.
 * initOfflineTTS builds the engine ahead of time. myHandler lets any thread post text to be spoken
 * on the main thread. stop() halts speech and release() drops the engine so the next play() builds
 * a new one.
 */
package com.calviria.ijiazu.voicecontrol.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.gardario.tts.offline.TTSPlayerListener;
import cn.gardario.tts.offline.basic.ITTSControl;
import cn.gardario.tts.offline.basic.TTSFactory;
import cn.gardario.tts.offline.common.USCError;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.speech.listener.IOfflineTTSListener;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;

/***
 * 离线tts
 */
@SuppressWarnings("unused")
public class MyOfflineTTSPlayerUtil {
	private static final String TAG = "MyOfflineTTSPlayerUtil";

	/**
	 * Shared engine; null until the first play() or initOfflineTTS call and again after release().
	 */
	private static ITTSControl mTTSPlayer;

	/**
	 * Only the onInitFinish callback assigns this, to TTS_INIT_SUCCESS; until it fires, each
	 * play() call releases and recreates the engine.
	 */
	private static int TTS_STATUS = 2015122503;// 1 初始化成功 2 初始化失败 3 待初始化

	private static final int TTS_INIT_SUCCESS = 2015122501;
	private static final int TTS_INIT_FAIL = 2015122502;
	private static final int TTS_INIT_NEED = 2015122503;

	private static final float VoicePitch = 1.1f;// 音调

	/**
	 * Bound to the main looper, so text posted from any thread is spoken on the main thread
	 * through the private play(String).
	 */
	private static Handler myHandler = new Handler(
			IjiazuApp.getContext().getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// A message without an obj throws here; the catch logs it and nothing is spoken.
				String content = msg.obj.toString();
				play(content);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	public static void play(final Context context, String content,
			final IOfflineTTSListener listener) {
		// Empty text still calls finishPlay, so a caller waiting for the end of speech is not left
		// waiting.
		if (content == null || FoUtil.isEmptyString(content)) {
			VoiceManagerTools
					.printErrorLog("MyOfflineTTSPlayerUtil play() > content == null || FoUtil.isEmptyString(content)");
			if (listener != null) {
				listener.finishPlay();
			}
			return;
		}

		try {
			// The old engine is released before a new one is created, so at most one instance
			// stays alive.
			if (mTTSPlayer == null
					|| (mTTSPlayer != null && !(TTS_STATUS == TTS_INIT_SUCCESS))) {
				if (mTTSPlayer != null) {
					mTTSPlayer.release();
				}


				mTTSPlayer = TTSFactory
								.createTTSControl(context,
										"YOUR_USC_APP_KEY");

				if (mTTSPlayer == null) {
					VoiceManagerTools
							.printErrorLog("MyOfflineTTSPlayerUtil play() > mTTSPlayer == null");
					return;
				}

				// init runs first, then pitch and the music audio stream are set, all before the
				// listener is attached and play() is called.
				mTTSPlayer.init();
				mTTSPlayer.setVoicePitch(VoicePitch);
				mTTSPlayer.setStreamType(AudioManager.STREAM_MUSIC);
			}

			// The listener is replaced on every call, so only the most recent caller receives
			// callbacks for whatever is speaking.
			mTTSPlayer.setTTSListener(new TTSPlayerListener() {
						@Override
						public void onInitFinish() {
							SpeechUtils
									.printLog(
											"OfflineTTSPlayerUtil",
											"---------------------onInitFinish-------------------");
							TTS_STATUS = TTS_INIT_SUCCESS;
						}

						@Override
						public void onCancel() {
							SpeechUtils
									.printLog(
											"OfflineTTSPlayerUtil",
											"---------------------onCancel-------------------");
							if (listener != null) {
								listener.cancelPlay();
							}
						}

						@Override
						public void onBuffer() {
							SpeechUtils
									.printLog(
											"OfflineTTSPlayerUtil",
											"---------------------onBuffer-------------------");

						}

						@Override
						public void onPlayBegin() {
							SpeechUtils
									.printLog(
											"OfflineTTSPlayerUtil",
											"---------------------onPlayBegin-------------------");
							if (listener != null) {
								listener.startPlay();
							}
						}

						@Override
						public void onPlayEnd() {
							SpeechUtils
									.printLog(
											"OfflineTTSPlayerUtil",
											"---------------------onPlayEnd-------------------");
							if (listener != null) {
								listener.finishPlay();
							}
						}

						// Errors are reported as finishPlay, so callers see a failed utterance as
						// a finished one.
						@Override
						public void onError(USCError error) {
							SpeechUtils
									.printLog(
											"OfflineTTSPlayerUtil",
											"---------------------onError-------------------");
							if (listener != null) {
								listener.finishPlay();
							}
						}
					});


			mTTSPlayer.play(content);
		} catch (Exception e) {
			// Any failure while creating or playing also ends with finishPlay, so the caller is
			// told speech is over.
			if (listener != null) {
				listener.finishPlay();
			}
			VoiceManagerTools.printLog("MyOfflineTTSPlayerUtil initOfflineTTS Error");
			e.printStackTrace();
		}
	}

	/**
	 * Builds and configures the engine without attaching a TTS listener; the given listener is
	 * only told finishPlay if setup throws.
	 */
	public synchronized static void initOfflineTTS(Context context,
			final IOfflineTTSListener listener) {
		SpeechUtils
				.printLog("OfflineTTSPlayerUtil",
						"---------------------initOfflineTTS-------------------");

		try {

			/** 初始化离线语音合成 */
			mTTSPlayer = TTSFactory.createTTSControl(context,
					"YOUR_USC_APP_KEY");

			if (mTTSPlayer != null) {
				mTTSPlayer.init();
			}
			mTTSPlayer.setVoicePitch(VoicePitch);
			mTTSPlayer.setStreamType(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
			if (listener != null) {
				listener.finishPlay();
			}
			VoiceManagerTools.printLog("MyOfflineTTSPlayerUtil initOfflineTTS Error");
			e.printStackTrace();
		}

	}

	/**
	 * Unlike the public play(), this neither creates the engine nor sets a listener; it does
	 * nothing when the engine is missing or the text is empty.
	 */
	private static void play(String content) {
		if (TextUtils.isEmpty(content) || mTTSPlayer == null) {
			VoiceManagerTools.printErrorLog("MyOfflineTTSPlayerUtil" +
					"play():Error");
			return;
		}

		mTTSPlayer.play(content);
	}

	public static void stop() {
		if (mTTSPlayer == null) {
			VoiceManagerTools.printLog("MyOfflineTTSPlayerUtil ERROR mTTSPlayer == null");
		} else {
			// An UnsatisfiedLinkError from the native engine is swallowed here, so stop() does not
			// pass it on.
			try {
				mTTSPlayer.stop();
			} catch (UnsatisfiedLinkError e) {
				
			}
		}
	}

	public static void release() {
		// Setting the field to null makes the next play() create and configure a fresh engine.
		if (mTTSPlayer != null) {
			mTTSPlayer.release();
			mTTSPlayer = null;
		}
	}

}
