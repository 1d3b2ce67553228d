/*
 * Queues text from play requests and speaks it one item at a time through MyOfflineTTSPlayerUtil,
 * using one shared instance whose constructor initialises offline TTS. play appends the describe
 * text to ttsStrList and starts speaking only when the list had been empty, so the head of the
 * list is always the item being spoken. The callback passed to each playStr call reports start,
 * cancel and finish to soundPlayerManagerListener; on finish it removes the head and speaks the
 * next item, or reports onAllComplete once the list is empty. stop, pause and release clear the
 * list and stop the engine, and release also drops the shared instance so the next getInstance
 * initialises the engine again.
 */
package com.calviria.ijiazu.voicecontrol.player;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.invokeApps.voice.listener.OfflineTTSListener;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;
import com.calviria.ijiazu.voicecontrol.inf.ISoundPlayerManagerListener;
import com.calviria.ijiazu.voicecontrol.util.MyOfflineTTSPlayerUtil;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.util.ArrayList;
import java.util.List;

/**
* 封装离线TTS，用于语音播报
*/
public class TTSLocalVoicePlayer extends TTSVoicePlayer {

	private final String TAG = "TTSLocalVoicePlayer";
	/**
	 * Shared instance set by getInstance and cleared by release, so a getInstance after release
	 * builds a new player and reinitialises offline TTS.
	 */
	private static TTSLocalVoicePlayer ttsLocalVoicePlayer;
	// 播放列表
	private List<String> ttsStrList = new ArrayList<String>();
	// 播放监控
	private ISoundPlayerManagerListener soundPlayerManagerListener;
	// 上次播放内容
	private String lastMsg = null;

	// set up listener call back method
	@Override
	public void setSoundPlayerManagerListener(
			ISoundPlayerManagerListener listener) {
		this.soundPlayerManagerListener = listener;
	};

	@Override
	public void release() {
		try {
			if (ttsStrList != null && ttsStrList.size() > 0) {
				lastMsg = ttsStrList.get(0);
				ttsStrList.clear();
			}
			MyOfflineTTSPlayerUtil.stop();
			MyOfflineTTSPlayerUtil.release();
		} catch (Exception e) {
			VoiceManagerTools
					.printLog("TTSLocalVoicePlayer ERROR OfflineTTSPlayerUtil.release()");
		}
		ttsLocalVoicePlayer = null;
	}

	/**
	 * @Description : singleton instance of TTSLocalVoicePlayer
	 * @return:IVoicePlayer
	 */
	public synchronized static IVoicePlayer getInstance() {
		if (ttsLocalVoicePlayer == null) {
			ttsLocalVoicePlayer = new TTSLocalVoicePlayer();
		}
		return ttsLocalVoicePlayer;
	}

	private TTSLocalVoicePlayer() {
		MyOfflineTTSPlayerUtil.initOfflineTTS(IjiazuApp.getContext(), null);
	}

	/* (non-Javadoc)
	 * @see com.calviria.ijiazu.voicecontrol.player.TTSVoicePlayer#isPlaying()
	 */
	@Override
	public boolean isPlaying() {
		return super.isPlaying();
	}

	@Override
	public synchronized void play(IjiazuVoiceData lastData) {
		if (lastData == null || VoiceManagerTools.isEmptyString(lastData.describe)) {
			VoiceManagerTools.printLog("TTSLocalVoicePlayer >play: 数据未null");
			if (lastData!=null){
				VoiceManagerTools.printLog("TTSLocalVoicePlayer >play: lastData is null");
			}
			return;
		}
		final String dataString = lastData.describe;
		// Locking the list makes the add and the size check one step for concurrent callers; only
		// a size of one after adding starts playback. Example: play("A") then play("B") speaks A
		// at once, while B waits at index 1 for A's finishPlay.
		synchronized (ttsStrList) {
			ttsStrList.add(dataString);
			if (ttsStrList.size() == 1) {
				FoUtil.printLog("TTSLocalVoicePlayer TTS Play:"
						+ ttsStrList.get(0) + System.currentTimeMillis());
				playStr(ttsStrList.get(0));
			}
		}
	}

	private void playStr(final String dataString) {
		VoiceManagerTools.printLog("TTSLocalVoicePlayer>play:" + dataString);
		if (IjiazuApp.getContext() != null) {
			VoiceManagerTools
					.printLog("TTSLocalVoicePlayer> start play:" + dataString);
			// Any utterance still running is stopped before the new one starts.
			MyOfflineTTSPlayerUtil.stop();
			MyOfflineTTSPlayerUtil.play(IjiazuApp.getContext(), dataString,
					new OfflineTTSListener() {
						public void cancelPlay() {
							super.cancelPlay();
							VoiceManagerTools
									.printLog("TTSLocalVoicePlayer>cancelPlay:"
											+ dataString);
							// 播放监控
							if (soundPlayerManagerListener != null) {
								soundPlayerManagerListener.onCancel(
										VoiceConstants.LISTENER_RETURN_TYPE_TTS,
										dataString);
							}
						}

						public void finishPlay() {
							super.finishPlay();
							VoiceManagerTools
									.printLog("TTSLocalVoicePlayer>finishPlay:"
											+ dataString);
							// 播放监控
							if (soundPlayerManagerListener != null) {
								soundPlayerManagerListener.onComplete(
										VoiceConstants.LISTENER_RETURN_TYPE_TTS,
										dataString);
							}

							// The head is removed before the size is read, which decides the next
							// step: with [A, B], finishing A leaves [B] and B is spoken; with [A],
							// the list becomes empty and onAllComplete fires.
							if (ttsStrList != null) {
								if (ttsStrList.size() > 0) {
									ttsStrList.remove(0);
								}
								if (ttsStrList.size() == 0
										&& soundPlayerManagerListener != null) {
									soundPlayerManagerListener
											.onAllComplete(VoiceConstants.LISTENER_RETURN_TYPE_TTS);
								} else if (ttsStrList.size() > 0) {
									playStr(ttsStrList.get(0));
								}
							} else {
								soundPlayerManagerListener
										.onAllComplete(VoiceConstants.LISTENER_RETURN_TYPE_TTS);
							}

						}

						public void startPlay() {
							super.startPlay();
							VoiceManagerTools
									.printLog("TTSLocalVoicePlayer>startPlay:"
											+ dataString);
							// 播放监控
							if (soundPlayerManagerListener != null) {
								soundPlayerManagerListener.onStart(
										VoiceConstants.LISTENER_RETURN_TYPE_TTS,
										dataString);
							}

						}
					});

		} else {
			VoiceManagerTools.printErrorLog("playStr IjiazuApp.getContext() == null:" + dataString);
		}

	}

	@Override
	public void pause() {
		try {
			if (ttsStrList != null && ttsStrList.size() > 0) {
				// Unlike stop and release, this does not save the head in lastMsg; the cleared
				// texts are discarded.
				ttsStrList.clear();
			}
			MyOfflineTTSPlayerUtil.stop();
		} catch (Exception e) {
			VoiceManagerTools
					.printLog("TTSLocalVoicePlayer ERROR MyOfflineTTSPlayerUtil.pause()");
		}
	}

	@Override
	public synchronized void stop() {
		VoiceManagerTools.printLog("TTSLocalVoicePlayer stop()");
		try {
			if (ttsStrList != null && ttsStrList.size() > 0) {
				lastMsg = ttsStrList.get(0);
				ttsStrList.clear();
			}
			MyOfflineTTSPlayerUtil.stop();
		} catch (Exception e) {
			VoiceManagerTools
					.printLog("TTSLocalVoicePlayer ERROR MyOfflineTTSPlayerUtil.stop()");
		}
	}

}
