/*
 * Passes voice commands to the music player that MusicPlayerTools.getMusicPlayer returns for a
 * context. Each context-taking method returns early on a null context, looks up the player, and
 * skips the call when none comes back. All except isPlayingMusic also swallow exceptions, so voice
 * handling carries on. The class keeps no state of its own; clearVoiceStatusList only delegates to
 * the VoiceManager singleton.
 */
package com.calviria.ijiazu.voicecontrol.util;

import android.content.Context;

import com.calviria.ijiazu.music.ISearchListener;
import com.calviria.ijiazu.music.IYunJiaMusicPlayer;
import com.calviria.ijiazu.music.MusicPlayerTools;
import com.calviria.ijiazu.voicecontrol.VoiceManager;

/***
 * 音乐播放控制
 */
public class VoiceManagerMusicTools {
	/***
	 * 播放音乐
	 * 
	 * @param context
	 * @param songname
	 *            歌名
	 * @param singer
	 *            歌手
	 * @param searchTxt
	 *            整句搜索信息
	 * @param sdkType
	 *            - 搜索&播放的SDK类型 2016010701 xiami
	 * @param listener
	 *            搜索结果监听
	 * @param autoPlay
	 *            是否播放
	 */
	public static void playSearchMusic(Context context, String songname,
			String singer, String searchTxt, int sdkType,
			ISearchListener listener, boolean autoPlay) {
		// With a null context or no player, no search runs and the listener is never called back.
		if (context == null) {
			VoiceManagerTools.printLog("VoiceManagerMusicTools playSearchMusicr context == null");
			return;
		}

		try {
			IYunJiaMusicPlayer musicPlayer = MusicPlayerTools.getMusicPlayer(context);
			if (musicPlayer != null) {
				// Results arrive later through the listener; autoPlay decides whether a found song
				// starts playing.
				musicPlayer.searchMusicAsync(context, songname, singer, searchTxt, listener, autoPlay);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 播放上一首音乐
	 * 
	 * @param context
	 */
	public static void playPreviousMusic(Context context) {
		if (context == null) {
			VoiceManagerTools.printLog("VoiceManagerMusicTools playPreviousMusic context == null");
			return;
		}

		try {
			IYunJiaMusicPlayer musicPlayer = MusicPlayerTools.getMusicPlayer(context);
			if (musicPlayer != null) {
				musicPlayer.playPrevious();
				VoiceManagerTools.printLog("VoiceManagerTools>playPreviousMusic 播放音乐 next");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 播放下一首音乐
	 * 
	 * @param context
	 */
	public static void playNextMusic(Context context) {
		if (context == null) {
			VoiceManagerTools.printLog("VoiceManagerMusicTools playNextMusic context == null");
			return;
		}

		try {
			IYunJiaMusicPlayer musicPlayer = MusicPlayerTools.getMusicPlayer(context);
			if (musicPlayer != null) {
				musicPlayer.playNext();
				VoiceManagerTools.printLog("VoiceManagerTools>playNextMusic 播放音乐 next");
			}
		} catch (Exception e) {
		}
	}
	
	public static void resumeMusic(Context context) {
		if (context == null) {
			VoiceManagerTools.printLog("VoiceManagerMusicTools resumeMusic context == null");
			return;
		}

		try {
			IYunJiaMusicPlayer musicPlayer = MusicPlayerTools.getMusicPlayer(context);
			// Calls play only when a player exists and reports it is not playing, so a running
			// track is not disturbed.
			if (!(musicPlayer == null || (musicPlayer.isPlaying()))) {
				musicPlayer.play();
				VoiceManagerTools.printLog("VoiceManagerTools>resumeMusic 播放音乐");
			}
		} catch (Exception e) {
				
		}
	}

	/**
	 * 暂停音乐
	 * 
	 * @param context
	 */
	public static void pauseMusic(Context context) {
		if (context == null) {
			VoiceManagerTools.printLog("VoiceManagerMusicTools pauseMusic context == null");
			return;
		}
		try {
			IYunJiaMusicPlayer musicPlayer = MusicPlayerTools.getMusicPlayer(context);
			if (musicPlayer != null) {
				musicPlayer.pause();
				VoiceManagerTools.printLog("VoiceManagerTools>pauseMusic 暂停音乐");
			} else {
				VoiceManagerTools.printLog("VoiceManagerTools>pauseMusic 音乐没有播放，不需要暂停");
			}
		} catch (Exception e) {
		}
	}

	public static void rePlayMusic(Context context) {
		if (context == null) {
			VoiceManagerTools.printLog("VoiceManagerMusicTools rePlayMusic context == null");
			return;
		}
		try {
			IYunJiaMusicPlayer musicPlayer = MusicPlayerTools.getMusicPlayer(context);
			if (musicPlayer != null) {
				// Seeking to 0 before play restarts the current track from its beginning.
				musicPlayer.seekTo(0);
				musicPlayer.play();
			}

		} catch (Exception e) {
		}
	}
	
	/**
	 * 是否正在播放音乐
	 */
	public static boolean isPlayingMusic(Context context) {
		boolean bRet = false;
		
		// A null context counts as not playing and returns false.
		if (context == null) {
			VoiceManagerTools.printLog("VoiceManagerMusicTools isPlayingMusic context == null");
			return bRet;
		}
		
		// There is no try block here, so an exception from getMusicPlayer or isPlaying reaches the
		// caller.
		IYunJiaMusicPlayer musicPlayer = MusicPlayerTools.getMusicPlayer(context);
		if (musicPlayer != null) {
			bRet = musicPlayer.isPlaying();
		}
		
		return bRet;
	}
	
	public static void clearVoiceStatusList()
	{
		// Clears the list held by the VoiceManager singleton.
		VoiceManager.getVoiceManager().clearVoiceStatusList();
	}
}
