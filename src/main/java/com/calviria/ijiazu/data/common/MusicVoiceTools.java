/*
 * Static helpers that forward music commands from the voice layer to the player. Each call fetches
 * the player again through MusicPlayerTools.getMusicPlayer(context), so no player reference is
 * kept between calls. A null context only logs and returns, and a missing player makes the call do
 * nothing. Every method except isPlayingMusic catches and discards any exception, so callers never
 * learn that a command failed.
 */
package com.calviria.ijiazu.data.common;

import android.content.Context;

import com.calviria.ijiazu.music.ISearchListener;
import com.calviria.ijiazu.music.IYunJiaMusicPlayer;
import com.calviria.ijiazu.music.MusicPlayerTools;

public class MusicVoiceTools {
	/**
	 * Starts an asynchronous search by name, singer and album; results come back through the
	 * listener, and bPlayImmediate is handed to the player unchanged.
	 */
	public static void searchMusic(Context context, String musicName,
			String singer, String album,int source, ISearchListener listener, boolean bPlayImmediate) {
		if (context == null) {
			VoiceLog.printLog("VoiceManagerMusicTools playSearchMusicr context == null");
			return;
		}
		try{
			IYunJiaMusicPlayer iMusicPlayer = MusicPlayerTools.getMusicPlayer(context);
			if (iMusicPlayer != null) {
				iMusicPlayer.searchMusicAsync(context, musicName,singer,album, listener, bPlayImmediate);
			}
		}catch(Exception e){
		}
		

	}


	/**
	 * Not wrapped in try, so an exception from getting the player or from isPlaying reaches the
	 * caller; otherwise it returns false for a null context or a missing player.
	 */
	public static boolean isPlayingMusic(Context context) {
		if (context == null) {
			VoiceLog.printLog("VoiceManagerMusicTools isPlayingMusic context == null");
			return false;
		}
		IYunJiaMusicPlayer iMusicPlayer =MusicPlayerTools.getMusicPlayer(context);
		if(iMusicPlayer!=null){
			return iMusicPlayer.isPlaying();
		}
		return false;
	}




	/**
	 * pause is called whenever a player exists, whether or not it is playing; the else branch only
	 * logs.
	 */
	public static void pauseMusic(Context context) {
		if (context == null) {
			VoiceLog.printLog("VoiceManagerMusicTools pauseMusic context == null");
			return;
		}
		try{
			IYunJiaMusicPlayer iMusicPlayer = MusicPlayerTools.getMusicPlayer(context);
			if (iMusicPlayer != null) {
				iMusicPlayer.pause();
				VoiceLog.printLog("VoiceManagerTools>pauseMusic 暂停音乐");
			} else {
				VoiceLog.printLog("VoiceManagerTools>pauseMusic 音乐没有播放，不需要暂停");
			}
		}catch(Exception e){
		}
		
		
	}

	
	public static void playNextMusic(Context context) {
		if (context == null) {
			VoiceLog.printLog("VoiceManagerMusicTools playNextMusic context == null");
			return;
		}
		try{
			IYunJiaMusicPlayer iMusicPlayer = MusicPlayerTools.getMusicPlayer(context);
			if (iMusicPlayer != null) {
				iMusicPlayer.playNext();
				VoiceLog.printLog("VoiceManagerTools>playNextMusic 播放音乐 next");
			}
		}catch(Exception e){
		}
		
	}

	public static void playPreviousMusic(Context context) {
		if (context == null) {
			VoiceLog.printLog("VoiceManagerMusicTools playPreviousMusic context == null");
			return;
		}
		try{
			IYunJiaMusicPlayer iMusicPlayer = MusicPlayerTools.getMusicPlayer(context);
			if (iMusicPlayer != null) {
				iMusicPlayer.playPrevious();
				VoiceLog.printLog("VoiceManagerTools>playPreviousMusic 播放音乐 next");
			}
		}catch(Exception e){
		}
		
	}

	/**
	 * Seeking to 0 before play makes the current track start again from the beginning instead of
	 * continuing where it stopped.
	 */
	public static void rePlayMusic(Context context) {
		if (context == null) {
			VoiceLog.printLog("VoiceManagerMusicTools rePlayMusic context == null");
			return;
		}
		try{
			IYunJiaMusicPlayer iMusicPlayer = MusicPlayerTools.getMusicPlayer(context);
			if (iMusicPlayer != null) {
				iMusicPlayer.seekTo(0);
				iMusicPlayer.play();
			}
		}catch(Exception e){
		}
		
	}


	/**
	 * The isPlaying check makes this a no-op on a player that is already playing, so a resume
	 * never restarts or interrupts playback.
	 */
	public static void resumeMusic(Context context) {
		if (context == null) {
			VoiceLog.printLog("VoiceManagerMusicTools resumeMusic context == null");
			return;
		}
		try{
			IYunJiaMusicPlayer iMusicPlayer = MusicPlayerTools.getMusicPlayer(context);
			if (iMusicPlayer != null) {
				if (!iMusicPlayer.isPlaying()) {
					iMusicPlayer.play();
					VoiceLog.printLog("VoiceManagerTools>resumeMusic 播放音乐");
				}
			}
		}catch(Exception e){
		}
		
	}


}
