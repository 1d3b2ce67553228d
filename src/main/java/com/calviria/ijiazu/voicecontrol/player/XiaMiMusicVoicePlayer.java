/*
 * Turns voice-command data into calls on the music player, using the application context. A lazily
 * built singleton, shared through a static field, handles each IjiazuVoiceData passed to play() by
 * its action type. Start, pause, previous, replay and next go straight to VoiceManagerMusicTools.
 * A search splits the describe text into song name, singer and search text, starts an asynchronous
 * search, and reports the result or a not-found error to the data's sound listener. After search
 * results arrive, and after skipping to the next track, actionForNaviMusic may push a
 * NAVI_CLEAR_MUSIC item to VoiceManager. release() only drops the static instance.
 */
package com.calviria.ijiazu.voicecontrol.player;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.music.ISearchListener;
import com.calviria.ijiazu.music.api.data.MusicRecord;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuMusicData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerMusicTools;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.util.List;

/***
 * 音乐处理 外部通过调用该方法控制播放
 */
public class XiaMiMusicVoicePlayer extends MusicVoicePlayer {
	/**
	 * Holds the one shared instance; release() sets it back to null so the next getInstance()
	 * builds a new player.
	 */
	private static XiaMiMusicVoicePlayer baiduMusicVoicePlayer;

	/**
	 * Synchronized so two threads making the first call at the same moment still create only one
	 * instance.
	 */
	public static synchronized IVoicePlayer getInstance() {
		if (baiduMusicVoicePlayer == null) {
			baiduMusicVoicePlayer = new XiaMiMusicVoicePlayer();
		}
		return baiduMusicVoicePlayer;
	}

	@Override
	public boolean isPlaying() {
		return VoiceManagerMusicTools.isPlayingMusic(IjiazuApp.getContext());
	}

	@Override
	public void pause() {
		VoiceManagerMusicTools.pauseMusic(IjiazuApp.getContext());
	}

	@Override
	public void play(IjiazuVoiceData lastData) {
		// Action types not matched by any branch, such as the NAVI or TTS ones, fall through and
		// do nothing.
		if (lastData.actionType == VoiceConstants.ActioinType.MUSIC_START) {
			VoiceManagerTools
					.printLog("BaiduMusicVoicePlayer MUSIC_START");
			// resumeMusic calls play only when a player exists and is not already playing, so
			// repeating a start command does not restart the track.
			VoiceManagerMusicTools.resumeMusic(IjiazuApp.getContext());
		} else if (lastData.actionType == VoiceConstants.ActioinType.MUSIC_PAUSE) {
			VoiceManagerTools
					.printLog("BaiduMusicVoicePlayer MUSIC_PAUSE_USER");
			//这里包括暂停和stop
			VoiceManagerMusicTools.pauseMusic(IjiazuApp.getContext());
		} else if (lastData.actionType == VoiceConstants.ActioinType.MUSIC_PAUSE) {
			VoiceManagerTools.printLog("BaiduMusicVoicePlayer MUSIC_PAUSE");
			VoiceManagerMusicTools.pauseMusic(IjiazuApp.getContext());
		} else if (lastData.actionType == VoiceConstants.ActioinType.MUSIC_PLAYPREVIOUS) {
			VoiceManagerTools
					.printLog("BaiduMusicVoicePlayer MUSIC_PLAYPREVIOUS");
			VoiceManagerMusicTools.playPreviousMusic(IjiazuApp.getContext());
		} else if (lastData.actionType == VoiceConstants.ActioinType.MUSIC_REPLAY) {
			VoiceManagerTools
					.printLog("BaiduMusicVoicePlayer MUSIC_PLAYNEXT");
			// rePlayMusic seeks to position 0 before playing, so the current track restarts from
			// the beginning.
			VoiceManagerMusicTools.rePlayMusic(IjiazuApp.getContext());
		} else if (lastData.actionType == VoiceConstants.ActioinType.MUSIC_SEARCH
				|| lastData.actionType == VoiceConstants.ActioinType.MUSIC_SEARCH_NOPLAY) {
			// Kept in a final local so the anonymous search callbacks below can reach it after
			// play() has returned.
			final IVoiceManagerSoundListener listener = lastData.voiceManagerSoundListener;
			String describe;
			String[] songInfo = null;
			// A null describe makes split throw; the catch reports ERROR_MUSIC_NOFOUND to the
			// listener and returns before any search starts.
			try {
				describe = lastData.describe;
				VoiceManagerTools.printLog("BaiduMusicVoicePlayer describe:"
						+ describe);
				// The bar is escaped because split takes a regex; trailing empty parts are
				// dropped, so "SongA||" gives one part.
				songInfo = describe.split("\\|");
			} catch (Exception e) {
				if (listener != null) {
					listener.onError(VoiceConstants.ERROR_MUSIC_NOFOUND, null);
					VoiceManagerTools
							.printLog("BaiduMusicVoicePlayer MUSIC_SEARCH Music no found S");
				}
				VoiceManagerTools.printLog("BaiduMusicVoicePlayer MUSIC_SEARCH ERROR A");
				e.printStackTrace();
				return;
			}

			// Pads short results to three slots with nulls; for example "SongA|SingerB" gives
			// {SongA, SingerB, null}, so singer is kept and searchTxt is null.
			if (songInfo == null || (songInfo != null && songInfo.length != 3)) {
				String a = null;
				String b = null;
				String c = null;
				// With more than three parts no case matches, the array is kept, and only its
				// first three parts are read below.
				switch (songInfo.length) {
				case 0:
					songInfo = new String[] { a, b, c };
					break;
				case 1:
					a = songInfo[0];
					songInfo = new String[] { a, b, c };
					break;
				case 2:
					a = songInfo[0];
					b = songInfo[1];
					songInfo = new String[] { a, b, c };
					break;

				}
			}

			String songname, singer, searchTxt;

			songname = songInfo[0];
			singer = songInfo[1];
			searchTxt = songInfo[2];

			// MUSIC_SEARCH_NOPLAY runs the same search but asks the player not to start playback.
			boolean autoPlay = true;

			if (lastData.actionType == VoiceConstants.ActioinType.MUSIC_SEARCH_NOPLAY)
				autoPlay = false;
			// playSearchMusic catches its own exceptions; this catch turns anything that still
			// escapes into a not-found error.
			try {
				VoiceManagerMusicTools.playSearchMusic(
						IjiazuApp.getContext(), songname,
						singer, searchTxt, 2016010701, // 2016010701 xiami
														// sdktype
						new ISearchListener() {
							@Override
							public void getSearchInfos(
									List<MusicRecord> minfoLst) {
								// With no listener the result is ignored, and actionForNaviMusic
								// is not called either.
								if (listener != null) {
									actionForNaviMusic();
									VoiceManagerTools
											.printLog("BaiduMusicVoicePlayer MUSIC_SEARCH Music getSearchInfos");

									if (minfoLst != null
											&& minfoLst.size() > 0) {
										// Only the first record is reported; a missing list, an
										// empty list or an empty song name all complete with a
										// null description.
										MusicRecord minfo = minfoLst.get(0);
										if (!FoUtil.isEmptyString(minfo.getSongName())) {
											listener.onComplete(
													VoiceConstants.LISTENER_RETURN_TYPE_SOUND,
													minfo.getSongName());
										} else {
											listener.onComplete(
													VoiceConstants.LISTENER_RETURN_TYPE_SOUND,
													null);
										}
									} else {
										listener.onComplete(
												VoiceConstants.LISTENER_RETURN_TYPE_SOUND,
												null);
									}
								}
							}

							@Override
							public void notfindMusic() {
								if (listener != null) {
									listener.onError(
											VoiceConstants.ERROR_MUSIC_NOFOUND,
											null);
									VoiceManagerTools
											.printLog("BaiduMusicVoicePlayer MUSIC_SEARCH Music no found");
								}
							}
						}, autoPlay);
			} catch (Exception e) {
				if (listener != null) {
					listener.onError(VoiceConstants.ERROR_MUSIC_NOFOUND, null);
					VoiceManagerTools
							.printLog("BaiduMusicVoicePlayer MUSIC_SEARCH Music no found S");
				}
			}

		} else if (lastData.actionType == VoiceConstants.ActioinType.MUSIC_PLAYNEXT) {
			VoiceManagerTools
					.printLog("BaiduMusicVoicePlayer MUSIC_PLAYNEXT");
			// Navigation handling runs after the skip, so the NAVI_CLEAR_MUSIC item is pushed once
			// the next track has been requested.
			VoiceManagerMusicTools.playNextMusic(IjiazuApp.getContext());
			actionForNaviMusic();
		}
	}

	/**
	 * Reads SETUP_NAVI_NOPLAY, which counts as true when it was never stored, and while it is true
	 * hands a NAVI_CLEAR_MUSIC item to VoiceManager.pushData.
	 */
	private void actionForNaviMusic() {
		VoiceManagerTools.printLog("actionForNaviMusic");
		boolean needNoPlay = FoPreference.getBoolean("SETUP_NAVI_NOPLAY", true);
		if (needNoPlay) {
			IjiazuMusicData lastData = new IjiazuMusicData();
			lastData.actionType = VoiceConstants.ActioinType.NAVI_CLEAR_MUSIC;
			VoiceManager.getVoiceManager().pushData(lastData);
		}
	}

	@Override
	public void release() {
		// Playback is left untouched; only the cached instance is cleared.
		baiduMusicVoicePlayer = null;
	}

	@Override
	public void stop() {
		// Stopping is done by pausing, the same call that pause() makes.
		VoiceManagerMusicTools.pauseMusic(IjiazuApp.getContext());
	}
}
