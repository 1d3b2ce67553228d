/*
 * A Runnable that plays one sound file for WeiXinPlayer and reports start and end both to the
 * owner's weiXinListener and to the request's PlaybackObserver. AMR files play through a
 * MediaPlayer stored on owner.mediaPlayer, and SoundCompletionListener reports their end. Other
 * files are decoded through MMOpenApiCaller, and each decoded item is passed to owner.playPcm in
 * order. Setup failures, non-success decode results and finished decoded playback go through
 * owner.notifyFinish. An empty path does nothing and reports nothing.
 */
package com.calviria.ijiazu.d.player;

import android.media.MediaPlayer;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.data.common.MessageType;
import com.calviria.ijiazu.data.common.MusicVoiceTools;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller.MMResult;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller.VoiceData;

import java.util.List;

class PlaySoundTask implements Runnable {
	final String path;
	final PlaybackObserver listener;
	final WeiXinPlayer owner;

	PlaySoundTask(WeiXinPlayer owner,String p, PlaybackObserver l) {
		this.owner=owner;
		this.path = p;
		this.listener = l;
	}

	@Override
	public void run() {
			if (!FoUtil.isEmptyString(this.path)) {
				if (MMOpenApiCaller.isAmr(this.path)) {
					MediaPlayer player = null;
					try {
						// The player is stored on the owner, replacing the earlier reference. It
						// is released in SoundCompletionListener, or below if setup fails.
						player = new MediaPlayer();
						owner.mediaPlayer = player;
						owner.mediaPlayer.setDataSource(this.path);

						// The completion listener is attached before prepare and start, so the end
						// of playback reaches both listeners.
						owner.mediaPlayer.setOnCompletionListener(new SoundCompletionListener(PlaySoundTask.this));
						// prepare is the blocking variant, so this thread waits until the file is
						// ready before start is called.
						owner.mediaPlayer.prepare();
						owner.mediaPlayer.start();
						if (owner.weiXinListener != null) {
							owner.weiXinListener.onStart(MessageType.SOUND,
									this.path);
						}
						if (listener != null)
							listener.onStart2(MessageType.SOUND, this.path);
					} catch (Exception e) {
						// A setup failure is logged, the player is released and listeners are
						// told the sound has finished.
						Log.e(WeiXinPlayer.TAG, "[dev]" + e.toString());
						e.printStackTrace();
						if (player != null) {
							player.release();
							// The owner's field is cleared only if it still points at this player,
							// so a newer player stored by another task is kept.
							if (owner.mediaPlayer == player)
								owner.mediaPlayer = null;
						}
						owner.notifyFinish(owner.weiXinListener, listener, this.path);
					}
				} else {
					VoiceLog.printLog("playWechatSound playPCM");
					MMResult result = MMOpenApiCaller.decodeVoice(
							IjiazuApp.getContext(), "YOUR_WECHAT_APP_ID",
							new String[]{this.path});
					// Only code 1 is played; any other result only reports the sound as
					// finished, so the queue moves on.
					if (result.retCode == 1) {
						// The result data is cast without a check to a list of decoded VoiceData
						// items.
						List<VoiceData> data = (List<VoiceData>) result.data;
						if (data != null && data.size() != 0) {
							// Start callbacks fire only when weiXinListener is set. With it null,
							// the request's listener gets no onStart either.
							if (owner.weiXinListener != null) {
								if (owner.weiXinListener != null) {
									owner.weiXinListener.onStart(
											MessageType.SOUND, this.path);
								}
								if (listener != null)
									listener.onStart2(MessageType.SOUND,
											this.path);
								VoiceLog.printLog("playWechatSound playPCM onStart A");
							} else {
								VoiceLog.printLog("playWechatSound playPCM weiXinPlayListener == null A");
							}
							// Music playing through MusicVoiceTools is paused before the decoded
							// voice starts, and a one-second sleep follows. An interrupted sleep
							// is ignored.
							if (MusicVoiceTools.isPlayingMusic(IjiazuApp
									.getContext())) {
								MusicVoiceTools
										.pauseMusic(IjiazuApp.getContext());
							}
							try {
								Thread.sleep(1000);
							} catch (Exception e) {
							}
							// Each decoded item is passed to playPcm on this thread in list order.
							// notifyFinish is called only after the loop has handed over every
							// item.
							for (VoiceData musicData : data) {
								Log.d(WeiXinPlayer.TAG, "[dev] isAmr false path " + musicData.filePath);

								owner.playPcm(musicData);
							}
							owner.notifyFinish(owner.weiXinListener, listener, this.path);

						} else {
							// An empty decoded list reports onComplete and onCancel2 directly
							// rather than through notifyFinish, and only when weiXinListener is
							// set.
							if (owner.weiXinListener != null) {
								if (owner.weiXinListener != null)
									owner.weiXinListener.onComplete(
											MessageType.SOUND, this.path);
								if (listener != null)
									listener.onCancel2(MessageType.SOUND,
											this.path);
								VoiceLog.printLog("playWechatSound playPCM finish");
							} else {
								VoiceLog.printLog("playWechatSound playPCM weiXinPlayListener == null");
							}
						}
					} else {
						owner.notifyFinish(owner.weiXinListener, listener, this.path);
					}
				}
			}
		}

}
