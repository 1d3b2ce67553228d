/*
 * Turns music voice commands into playback actions. Most methods call MusicUtilTools with the
 * stored Activity and pick a no-UI or UI variant by whether that Activity is a PlayerActivity or a
 * BNavigatorActivity. The others push a MusicData event with an action type to VoiceManager. The
 * Activity is a static field that each getInstance call overwrites, so callers must pass the
 * current screen to getInstance before calling any method that uses it.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import android.app.Activity;

import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.MusicData;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.musicsdk.activity.PlayerActivity;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.MusicSearchRequest;
import com.calviria.ijiazu.speech.result.SpeechResult;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.MusicUtilTools;

public class MusicOperation {
	private static String TAG = "AnalyzeMusic";
	/**
	 * One shared instance, and the Activity below is static, so every caller works with whichever
	 * screen was passed in last.
	 */
	private static MusicOperation instance = new MusicOperation();
	private static Activity activity;

	public static MusicOperation getInstance(Activity activity) {
		MusicOperation.activity = activity;
		return instance;
	}

	public void playMusic() {
		SpeechUtils.log(TAG, "-------playMusic------");

		// The player screen and the navigation screen get variants that play without opening the
		// player UI. Any other Activity, including null (instanceof is false for null), falls
		// through to playMusicSDK.
		if (activity instanceof PlayerActivity) {
			SpeechUtils.log(TAG, "-------playMusic----playMusicSDKNoUI--");
			MusicUtilTools.playMusicIfIdle(activity, true);
		} else if (activity instanceof BNavigatorActivity) {
			SpeechUtils.log(TAG, "-------playMusic----playMusicSDKNoUI--");
			MusicUtilTools.playMusicSDKAutoClose(activity);

		} else {

			SpeechUtils.log(TAG, "-------playMusic----playMusicSDK--");
			MusicUtilTools.playMusicSDK(activity);
		}
	}

	public void playMusicSdk() {
		MusicUtilTools.playMusicSDK(activity);
	}
	

    public void replayMusic() {
        // 重放不需要上下文实例
    	MusicData musicData = new MusicData();
    	// Replay does not use the Activity. It is an event queued on VoiceManager, the same
    	// MUSIC_REPLAY event that pauseMusic(false) sends.
    	musicData.actionType = VoiceEventType.MUSIC_REPLAY;
        VoiceLog.printLog("replayMusic AnalyzeMusic 播放");
        VoiceManager.getInstance().pushData(musicData);
    }

	public void playPreviousMusic() {
		MusicUtilTools.playMusicSDKPretNoUI(activity);
	}

	public void playNextMusic() {
		SpeechUtils.log(TAG, "-------nextMusic------");
		FoUtil.printLog(TAG + "-------nextMusic------");
		MusicUtilTools.playMusicSDKNextNoUI(activity);
	}

	public void playRandomMusic() {
		SpeechUtils.log(TAG, "-------radomPlayMusic------");
		// Random play has no path of its own here. It takes exactly the next-track route.
		playNextMusic();
	}

	public void pauseMusic(boolean isPause) {
		SpeechUtils.log(TAG, "-------pauseMusic------");
		MusicData musicData = new MusicData();

		// isPause false resumes by sending MUSIC_REPLAY rather than a separate play event.
		if (isPause) {
			musicData.actionType = VoiceEventType.MUSIC_PAUSE;
		} else {
			musicData.actionType = VoiceEventType.MUSIC_REPLAY;
		}

		VoiceLog.printLog("暂停音乐");
		VoiceManager.getInstance().pushData(musicData);
	}

	/**
	 * 播放推荐歌曲
	 */
	public void playRecommendSongs(boolean hasVoiceResult) {
		// The third argument is false on the player or navigation screen and true on any other
		// screen.
		if ((activity instanceof PlayerActivity)
				|| (activity instanceof BNavigatorActivity)) {
			MusicUtilTools.searchNetworkMusic(activity, hasVoiceResult, false);
		} else {
			MusicUtilTools.searchNetworkMusic(activity, hasVoiceResult, true);
		}
	}

	public void searchMusic(SpeechResult speResult) {
		SpeechUtils.log(TAG, "-------searchMusic------");
		// This cast throws ClassCastException when the result is not a MusicSearchRequest, and
		// nothing here catches it.
		MusicSearchRequest musicInfo = (MusicSearchRequest) speResult;
		SpeechUtils.log(TAG,
				"-------AnalyzeMusic-- musicInfo getKeywords----"
						+ musicInfo.getKeywords());
		SpeechUtils
				.log(TAG,
						"-------AnalyzeMusic-- context instanceof PlayerActivity----"
								+ (activity instanceof PlayerActivity));
		// Song, artist and keywords are passed the same way in both branches; only the UI or no-UI
		// variant differs.
		if ((activity instanceof PlayerActivity)
				|| (activity instanceof BNavigatorActivity)) {
			MusicUtilTools.playSearchMusicNoUI(activity, musicInfo.getSong(),
					musicInfo.getArtist(), musicInfo.getKeywords());
		} else {
			MusicUtilTools.playSearchMusicUI(activity, musicInfo.getSong(),
					musicInfo.getArtist(), musicInfo.getKeywords());
		}
	}

}
