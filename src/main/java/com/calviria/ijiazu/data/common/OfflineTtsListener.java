/*
 * Relays events from the offline TTS engine to one RecognizeCallback. Play begin becomes onStart,
 * play end and error both become onStop, and cancel becomes onCancel. The init-finished event
 * instead sets OfflineTtsUtil.ttsVersion, which lets OfflineTtsUtil.play reuse its player.
 */
package com.calviria.ijiazu.data.common;

import cn.gardario.tts.offline.TTSPlayerListener;
import cn.gardario.tts.offline.common.USCError;
import com.calviria.ijiazu.speech.callback.RecognizeCallback;
import com.calviria.ijiazu.speech.util.SpeechUtils;

final class OfflineTtsListener implements TTSPlayerListener {
	
	/**
	 * May be null; each handler checks it before calling, so a listener without a callback only
	 * logs.
	 */
	final RecognizeCallback callback;
	OfflineTtsListener(RecognizeCallback callback){
		this.callback = callback;
	}
	@Override
	public void onBuffer() {
		SpeechUtils.log("OfflineTTSPlayerUtil", "---------------------onBuffer-------------------");
	}

	@Override
	public void onPlayBegin() {
		SpeechUtils.log("OfflineTTSPlayerUtil", "---------------------onPlayBegin-------------------");
		if(callback != null){
			callback.onStart();
		}
	}

	@Override
	public void onPlayEnd() {
		SpeechUtils.log("OfflineTTSPlayerUtil", "---------------------onPlayEnd-------------------");
		if (callback != null) {
			callback.onStop();
		}
	}

	@Override
	public void onCancel() {
		SpeechUtils.log("OfflineTTSPlayerUtil", "---------------------onCancel-------------------");
		if (callback != null) {
			callback.onCancel();
		}
	}

	@Override
	public void onInitFinish() {
		SpeechUtils.log("OfflineTTSPlayerUtil", "---------------------onInitFinish-------------------");
		// Setting this value stops OfflineTtsUtil.play from recreating the player on later calls.
		OfflineTtsUtil.ttsVersion = 2015122501;
	}

	/**
	 * Reported as onStop, so callers see the same signal as a normal end; the USCError itself is
	 * not passed on.
	 */
	@Override
	public void onError(USCError e) {
		SpeechUtils.log("OfflineTTSPlayerUtil", "---------------------onError-------------------");
		if (callback != null) {
			callback.onStop();
		}
	}
}
