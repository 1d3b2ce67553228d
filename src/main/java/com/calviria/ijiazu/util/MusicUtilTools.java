/*
 * Static helpers that drive music playback through two routes: queued requests pushed to the
 * VoiceManager singleton, and direct calls to the IYunJiaMusicPlayer from MusicPlayerTools, with
 * PlayerActivity opened when a screen is wanted. A voice search pushes a MUSIC_SEARCH request; its
 * listener then queues a spoken "preparing to play" prompt, and that prompt's listener pushes a
 * second search for the song name. Failures with ERROR_MUSIC_NOFOUND are answered by
 * playNoFindTTS. Other helpers queue pause, next, previous and start requests, adjust the music
 * stream volume, and fetch recommended songs.
 */
package com.calviria.ijiazu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.musicsdk.activity.PlayerActivity;
import com.calviria.ijiazu.music.ISearchListener;
import com.calviria.ijiazu.music.IYunJiaMusicPlayer;
import com.calviria.ijiazu.music.MusicPlayerTools;
import com.calviria.ijiazu.music.api.data.MusicRecord;
import com.calviria.ijiazu.music.api.util.MusicSDKTools;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuMusicData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MusicUtilTools {
	private static final String TAG = "MusicUtilTools";

	public static final int[] playType = new int[]{
			2015071601,
			2015071602,
			2015071611,
	};

	/**
	 * Public mutable static state, so any caller can change it for every user of this class.
	 */
	public static int playSongTypeIndex = 1;

	/**
	 * Treats the argument as milliseconds, because Date.setTime takes milliseconds, and keeps only
	 * minutes and seconds, so hours are dropped. For example, 125000 gives "02:05" and 3725000
	 * also gives "02:05".
	 */
	public static String convertSeconds2HourMinuteSecond(
			long ms) {
		Date curTime = new Date();
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");   //格式为##:##
		curTime.setTime(ms);
		String r = format.format(curTime);

		//59:59 显示为 00:00
		if (!FoUtil.isEmptyString(r) && r.equals("59:59")) {
			r = "00:00";
		}
		return r;
	}

	/**
	 * 生成字符串
	 */
	public static String buildString(Object[] arr) {
		return buildString(arr, 80);
	}

	/**
	 * Joins the string form of each element with no separator; the length is only the builder's
	 * starting capacity and does not limit the result.
	 */
	public static String buildString(Object[] _arr, int _init_length) {
		StringBuilder builder = new StringBuilder(_init_length);
		for (Object obj : _arr) {
			builder.append(obj);
		}
		return builder.toString();
	}

	/**
	 * Pushes a search request whose describe is "song|singer|text", with null or empty parts
	 * turned into "". For example, ("A", null, "x") gives "A||x". On success, the prompt chain in
	 * playTts runs and PlayerActivity opens.
	 */
	public static void playSearchMusicSDKUI(final Context context, final String songname, final String singer, final String searchTxt) {
		MusicSDKTools.printLog("MusicUtilTools call playSearchMusicSDKUI songname:" + songname + " singer:" + singer + " searchTxt:" + searchTxt);
		final String txt1;
		final String txt2;
		final String txt3;
		if (FoUtil.isEmptyString(songname)) {
			txt1 = "";
		} else {
			txt1 = songname;
		}

		if (FoUtil.isEmptyString(singer)) {
			txt2 = "";
		} else {
			txt2 = singer;
		}

		if (FoUtil.isEmptyString(searchTxt)) {
			txt3 = "";
		} else {
			txt3 = searchTxt;
		}


		IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
		ijiazuMusicData.actionType = VoiceConstants.ActioinType.MUSIC_SEARCH;
		ijiazuMusicData.describe = txt1 + "|" + txt2 + "|" + txt3;
		FoUtil.printErrorLog("歌曲搜索条件:" + txt1 + "|" + txt2 + "|" + txt3);
		ijiazuMusicData.voiceManagerSoundListener = new IVoiceManagerSoundListener() {
			@Override
			public void onStart(int taskID, String url) {

			}

			@Override
			public void onComplete(int taskID, String url) {
				VoiceManagerTools.printLog("playTts...");
				// Queues the spoken prompt first, so the announcement chain starts before the
				// player screen comes up.
				playTts(context, txt1, txt2, txt3);

				// The launch is wrapped so that a failed startActivity, for example from a
				// non-Activity context, does not escape the listener callback.
				try {
					Intent intent = new Intent(context, PlayerActivity.class);
					intent.putExtra("FROM_HOME", true);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}


			}

			@Override
			public void onPause(int taskID, String url) {

			}

			@Override
			public void onError(int taskID, String url) {
				VoiceManagerTools.printLog("外部 搜索歌曲 type:" + taskID);
				// Only the not-found code gets a spoken reply; other error codes are just logged.
				if (taskID == VoiceConstants.ERROR_MUSIC_NOFOUND) {
					VoiceManagerTools.printLog("外部 搜索歌曲未能找到  VoiceConstants.ERROR_MUSIC_NOFOUND");
					playNoFindTTS(context);
				}
				FoUtil.printLog("VVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVV");
			}

			@Override
			public void onCancel(int taskID, String url) {

			}

			@Override
			public void onAllComplete(int taskID) {

			}
		};

		VoiceManagerTools.printLog("暂停音乐");


		VoiceManager.getVoiceManager().pushData(ijiazuMusicData);
	}


	/**
	 * Same request and listeners as playSearchMusicSDKUI, except that a successful search never
	 * opens PlayerActivity.
	 */
	public static void playSearchMusicSDKNoUI(final Context context, final String songname, final String singer, final String searchTxt) {
		final String txt1;
		final String txt2;
		final String txt3;
		if (FoUtil.isEmptyString(songname)) {
			txt1 = "";
		} else {
			txt1 = songname;
		}

		if (FoUtil.isEmptyString(singer)) {
			txt2 = "";
		} else {
			txt2 = singer;
		}

		if (FoUtil.isEmptyString(searchTxt)) {
			txt3 = "";
		} else {
			txt3 = searchTxt;
		}


		IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
		ijiazuMusicData.actionType = VoiceConstants.ActioinType.MUSIC_SEARCH;
		ijiazuMusicData.describe = txt1 + "|" + txt2 + "|" + txt3;
		FoUtil.printErrorLog("歌曲搜索条件:" + txt1 + "|" + txt2 + "|" + txt3);
		ijiazuMusicData.voiceManagerSoundListener = new IVoiceManagerSoundListener() {
			@Override
			public void onStart(int taskID, String url) {

			}

			@Override
			public void onComplete(int taskID, String url) {
				VoiceManagerTools.printLog("playTts...");
				playTts(context, txt1, txt2, txt3);
			}

			@Override
			public void onPause(int taskID, String url) {

			}

			@Override
			public void onError(int taskID, String url) {
				VoiceManagerTools.printLog("外部 搜索歌曲 type:" + taskID);
				if (taskID == VoiceConstants.ERROR_MUSIC_NOFOUND) {
					VoiceManagerTools.printLog("外部 搜索歌曲未能找到  VoiceConstants.ERROR_MUSIC_NOFOUND");

					playNoFindTTS(context);
				}
				FoUtil.printLog("VVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVV");
			}

			@Override
			public void onCancel(int taskID, String url) {

			}

			@Override
			public void onAllComplete(int taskID) {

			}
		};

		VoiceManagerTools.printLog("暂停音乐");


		VoiceManager.getVoiceManager().pushData(ijiazuMusicData);
	}


	/**
	 * Builds the prompt from a resource prefix plus the first non-empty of: the song name, the
	 * singer followed by "的歌", or the search text. For example, an empty song name with singer "B"
	 * gives prefix + "B的歌". When all three are empty, it returns without speaking and without
	 * starting the follow-up search.
	 */
	private static void playTts(Context context, String songname, String singer, String searchTxt) {
		String describeTxt = context.getResources().getString(R.string.str_scene_play_prepare);

		if (!FoUtil.isEmptyString(songname)) {
			describeTxt += songname;
		} else if (!FoUtil.isEmptyString(singer)) {
			describeTxt += singer + "的歌";
		} else if (!FoUtil.isEmptyString(searchTxt)) {
			describeTxt += searchTxt;
		} else {
			return;
		}

		IjiazuJokeTTSData ijiazuMusicData = new IjiazuJokeTTSData();
		ijiazuMusicData.actionType = VoiceConstants.ActioinType.TTS_START_NEW;
		ijiazuMusicData.describe = describeTxt;
		ijiazuMusicData.isLocalTTSPlay = true;
		VoiceManagerTools.printLog("播放音乐TTS : " + songname);
		ijiazuMusicData.voiceManagerSoundListener = new IVoiceManagerSoundListener() {
			@Override
			public void onStart(int taskID, String url) {

			}

			@Override
			public void onComplete(int taskID, String url) {
				VoiceManagerTools.printLog("playMusic..." + songname);
				MusicUtilTools.playMusic(songname);
			}

			@Override
			public void onPause(int taskID, String url) {

			}

			@Override
			public void onError(int taskID, String url) {
			}

			@Override
			public void onCancel(int taskID, String url) {

			}

			@Override
			public void onAllComplete(int taskID) {

			}
		};
		VoiceManagerTools.printLog("PLAY TTS");
		VoiceManager.getVoiceManager().pushData(ijiazuMusicData);
	}

	/**
	 * Unlike the callers above, describe holds the bare song name with no "|" separators.
	 */
	private static void playMusic(String songname) {
		VoiceManagerTools.printLog("VVVVVVVVVVVVVVVv : " + songname);
		IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
		ijiazuMusicData.actionType = VoiceConstants.ActioinType.MUSIC_SEARCH;
		ijiazuMusicData.describe = songname;
		VoiceManagerTools.printLog("播放音乐 : " + songname);
		VoiceManager.getVoiceManager().pushData(ijiazuMusicData);
	}

	/**
	 * Cancels all queued speech first, so the not-found message is not held behind earlier
	 * prompts; the message request leaves actionType at the IjiazuJokeTTSData default. Any
	 * exception is swallowed.
	 */
	public static void playNoFindTTS(final Context context) {
		try {
			IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
			ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
			VoiceManagerTools
					.printLog("MusicUtilTools playNoFindTTS():VoiceConstants.ActioinType.TTS_CANCEL");
			VoiceManagerTools.printLog("取消全部TTS播放");
			VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);

			String msg = context.getResources()
					.getString(R.string.player_error_nofoundmusic);
			FoUtil.printLog(msg);
			IjiazuJokeTTSData ijiazuNaviTTSData = new IjiazuJokeTTSData();
			VoiceManagerTools.printLog("开始消息:" + msg);
			ijiazuNaviTTSData.describe = msg;
			ijiazuNaviTTSData.isLocalTTSPlay = true;
			VoiceManager.getVoiceManager().pushData(ijiazuNaviTTSData);
		} catch (Exception e) {
		}
	}


	/**
	 * 搜索音乐并播放
	 */
	public static void playSearchMusicSDK(final Activity context,
										  String songname, String singer, String searchTxt, int sdkType) {
		FoUtil.printLog("call playSearchMusicSDK");
		// Calls the player directly with autoPlay true instead of going through the VoiceManager
		// queue; the screen opens only when results arrive, and a not-found result does nothing.
		IYunJiaMusicPlayer yunJiaMusicPlayer = MusicPlayerTools.getMusicPlayer(context);
		yunJiaMusicPlayer.searchMusicAsync(context, songname, singer, searchTxt, new ISearchListener() {
			@Override
			public void getSearchInfos(List<MusicRecord> musicRecords) {
				try {
					Intent intent = new Intent(context, PlayerActivity.class);
					intent.putExtra("FROM_HOME", true);
					context.startActivity(intent);
					FoUtil.animForActivity(context, true);
				} catch (Exception e) {
				}

			} // End of getSearchInfos

			@Override
			public void notfindMusic() {

			}
		}, true);


	}


	/**
	 * Does not catch launch failures itself; its one caller in this class wraps it in a try block.
	 */
	private static void gotoPlayerActivity(Activity context) {
		Intent intent = new Intent(context, PlayerActivity.class);
		intent.putExtra("FROM_HOME", true);
		context.startActivity(intent);
		FoUtil.animForActivity(context, true);
	}


	/**
	 * Starts PlayerActivity with PLAYTYPE 1 and UNLOCK set; the intent comes from
	 * FoUtil.getForegroundIntent using the application context, but it is launched from the given
	 * context.
	 */
	public static void playMusicSDKForChange(Context context) {
		FoUtil.printLog("call playMusicSDKForChange");
		try {
			Intent intent = FoUtil.getForegroundIntent(IjiazuApp.getContext(), PlayerActivity.class);
			intent.putExtra("PLAYTYPE", 1);
			intent.putExtra("UNLOCK", true);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Same launch path as playMusicSDKForChange, but with PLAYTYPE 2 and NEED_PLAY false.
	 */
	public static void playMusicSDKResume(final Activity context, int sdkType) {
		FoUtil.printLog("call playMusicSDKResume");
		try {
			Intent intent = FoUtil.getForegroundIntent(IjiazuApp.getContext(), PlayerActivity.class);
			intent.putExtra("PLAYTYPE", 2);
			intent.putExtra("NEED_PLAY", false);
			context.startActivity(intent);
			FoUtil.animForActivity(context, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 音乐播放 , 无界面(没界面确不跳,需要开始发切换事件)
	 */
	public static void playMusicSDKNoUI(final Context context, boolean autoPlay) {
		FoUtil.printLog("playMusicSDK********************");
		try {
			final IYunJiaMusicPlayer musicPlayer = MusicPlayerTools.getMusicPlayer(context);

			// When getPlayerStaste() returns 1, nothing is done; any other state starts a search
			// with all criteria null.
			if (musicPlayer != null && musicPlayer.getPlayerStaste() == 1) {

			} else {
				musicPlayer.searchMusicAsync(context, null, null, null, new ISearchListener() {
					@Override
					public void getSearchInfos(List<MusicRecord> musicRecords) {
						//发开始播放事件
						IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
						ijiazuMusicData.actionType = VoiceConstants.ActioinType.MUSIC_START;
						VoiceManager.getVoiceManager().pushData(ijiazuMusicData);
						FoUtil.printLog("playMusicSDK********************getSearchInfos");
						//播放TTS
						IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
						String tmp = context.getResources().getString(R.string.player_error_start_play_music);
						ijiazuJokeTTSData.isLocalTTSPlay = true;
						ijiazuJokeTTSData.describe = tmp;
						VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
					}

					@Override
					public void notfindMusic() {
						FoUtil.printLog("playMusicSDK********************notfindMusic");
						IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
						String tmp = context.getResources().getString(R.string.player_error_nofoundmusic_nofindA);
						ijiazuJokeTTSData.describe = tmp;
						VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
					}
				}, autoPlay);
			}

		} catch (Exception e1) {
		}
	}


	public static void playMusicSDKAutoClose(final Activity context) {
		FoUtil.printLog("call playMusicSDK");
		IYunJiaMusicPlayer musicPlayer = MusicPlayerTools.getMusicPlayer(context);
		// Skips opening the screen when getPlayerStaste() returns 1; otherwise opens
		// PlayerActivity with ISAUTOCLOSE set in addition to FROM_HOME.
		if (musicPlayer != null && musicPlayer.getPlayerStaste() == 1) {

		} else {
			try {
				Intent intent = new Intent(context, PlayerActivity.class);
				intent.putExtra("FROM_HOME", true);
				intent.putExtra("ISAUTOCLOSE", true);
				context.startActivity(intent);
				FoUtil.animForActivity(context, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public static void playMusicSDK(final Activity context) {
		FoUtil.printLog("call playMusicSDK");
		IYunJiaMusicPlayer musicPlayer = MusicPlayerTools.getMusicPlayer(context);
		// Same state check as playMusicSDKAutoClose, but without the ISAUTOCLOSE extra.
		if (musicPlayer != null && musicPlayer.getPlayerStaste() == 1) {

		} else {
			try {
				Intent intent = new Intent(context, PlayerActivity.class);
				intent.putExtra("FROM_HOME", true);
				context.startActivity(intent);
				FoUtil.animForActivity(context, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


	}


	/**
	 * 播放下一首 模式
	 */
	public static void playMusicSDKNextNoUI(final Context context) {
		FoUtil.printLog("call playMusicSDKNextNoUI");
		IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
		ijiazuMusicData.actionType = VoiceConstants.ActioinType.MUSIC_PLAYNEXT;
		VoiceManagerTools.printLog("下一首");
		ijiazuMusicData.isLocalTTSPlay = true;
		VoiceManager.getVoiceManager().pushData(ijiazuMusicData);
		IjiazuMusicData ijiazuMusicDataA = new IjiazuMusicData();
		ijiazuMusicDataA.actionType = VoiceConstants.ActioinType.MUSIC_START;
		VoiceManager.getVoiceManager().pushData(ijiazuMusicDataA);
	}


	/**
	 * 播放上一首 模式
	 */
	public static void playMusicSDKPretNoUI(final Context context) {
		FoUtil.printLog("call playMusicSDKPretNoUI");
		IjiazuMusicData ijiazuMusicDataA = new IjiazuMusicData();
		ijiazuMusicDataA.actionType = VoiceConstants.ActioinType.MUSIC_START;
		VoiceManager.getVoiceManager().pushData(ijiazuMusicDataA);
		IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
		ijiazuMusicData.actionType = VoiceConstants.ActioinType.MUSIC_PLAYPREVIOUS;
		VoiceManagerTools.printLog("上一首");
		VoiceManager.getVoiceManager().pushData(ijiazuMusicData);

	}


	public static void playFMSDK(final Context context, int sdkType) {
		FoUtil.printLog("call playFMSDK");

	}

	public static void setVolume(Context context, boolean add) {
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Steps by a tenth of the maximum, with a floor of 1. For example, a maximum of 15 gives a
		// step of 1 and a maximum of 25 gives a step of 2; with a maximum of 25, going up from 24
		// reaches 26, which is clamped to 25.
		int step = maxVolume / 10;
		if (step < 1) {
			step = 1;
		}
		FoUtil.printLog("maxVolume:" + maxVolume + " step:" + step);

		int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (add) {
			currentVolume = currentVolume + step;
			if (currentVolume > maxVolume) {
				currentVolume = maxVolume;
			}

			// FLAG_SHOW_UI shows the system volume panel.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC  // 音量类型
					, currentVolume // 音量大小
					, AudioManager.FLAG_SHOW_UI //flag
			);
		} else {
			currentVolume = currentVolume - step;
			// Going down is clamped at 0, so repeated calls at the bottom keep the volume at 0.
			if (currentVolume < 0) {
				currentVolume = 0;
			}
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);

		}
	}


	/**
	 * Returns false when MusicPlayerTools gives no player.
	 */
	public static boolean isPlaying(Context context) {
		boolean isPlay = false;
		final IYunJiaMusicPlayer musicPlayer = MusicPlayerTools.getMusicPlayer(context);
		if (musicPlayer != null) {
			if (musicPlayer.isPlaying()) {
				isPlay = true;
			}
		}
		return isPlay;
	}


	/***
	 * 音乐暂停
	 * @param context
	 */
	public static void pause(Context context) {
		IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
		ijiazuMusicData.actionType = VoiceConstants.ActioinType.MUSIC_PAUSE;
		VoiceManagerTools.printLog("MusicUtilTools pause 暂停");
		VoiceManager.getVoiceManager().pushData(ijiazuMusicData);
	}


	/**
	 * @param  needUI 是否弹出播放界面
	 */
	public static void playRecommendSongs(final Activity context, boolean autoPlay, final boolean needUI) {
		// Does nothing when there is no player. Otherwise it searches online music with empty
		// criteria; on results it speaks a prompt and either opens the player screen or queues
		// MUSIC_START, and on no results it speaks a failure message.
		final IYunJiaMusicPlayer musicPlayer = MusicPlayerTools.getMusicPlayer(context);
		if (musicPlayer != null) {
			int size = 0;
			// A failure reading the list leaves the size at 0; baseSize is only logged.
			try {
				size = musicPlayer.getMusicRecordList().size();
			} catch (Exception e) {
				e.printStackTrace();
			}

			final int baseSize = size;
			FoUtil.printLog("**** baseSize:" + baseSize);
			musicPlayer.searchNetWorkMusic(context, "", "", "", new ISearchListener() {
				@Override
				public void getSearchInfos(List<MusicRecord> records) {
					try {
						//播放TTS
						new Handler(context.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								String msg = context.getResources().getString(R.string.play_recommend_songs_play);
								IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
								VoiceManagerTools.printLog("JOKE消息:" + msg);
								ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_NEW;
								ijiazuJokeTTSData.describe = msg;
								ijiazuJokeTTSData.isLocalTTSPlay = true;
								VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
							}
						});

						if (needUI) {
							MusicUtilTools.gotoPlayerActivity(context);
						} else {
							//发开始播放事件
							IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
							ijiazuMusicData.actionType = VoiceConstants.ActioinType.MUSIC_START;
							VoiceManager.getVoiceManager().pushData(ijiazuMusicData);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void notfindMusic() {
					String msg = context.getResources().getString(R.string.play_recommend_songs_fail);
					IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
					VoiceManagerTools.printLog("JOKE消息:" + msg);
					ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_NEW;
					ijiazuJokeTTSData.describe = msg;
					ijiazuJokeTTSData.isLocalTTSPlay = true;
					VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);


				}
			}, autoPlay);
		}
	}


}
