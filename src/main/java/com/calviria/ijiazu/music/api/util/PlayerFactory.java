/*
 * Hands out one shared music player, chosen by a play-type constant, and on the internal path also
 * prepares the shared song list and restores the saved play mode. getMusicPlayer creates the
 * player lazily and caches it in a static field, so musicType picks the class only on the first
 * call; later calls return the cached instance whatever type they pass. Each call with the
 * internal type re-runs initInternal, which acts only while currentPlayType is the internal type.
 * release forwards to whatever player is cached.
 */
package com.calviria.ijiazu.music.api.util;

import android.content.Context;

import com.calviria.ijiazu.music.IYunJiaMusicPlayer;
import com.calviria.ijiazu.music.MusicConstan;
import com.calviria.ijiazu.music.api.data.MusicRecord;
import com.calviria.ijiazu.music.api.player.YunJiaInternalMusicPlayer;
import com.calviria.ijiazu.music.api.player.external.KouDaiMusicPlayer;
import com.calviria.ijiazu.music.api.player.internal.XiaMiMusicPlayer;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.MusicUtilTools;

import java.util.ArrayList;

public class PlayerFactory {

	
	public final static int App_Internal_XiaMi = 2016010701;
	public final static int App_External_KouDai = 2016010702;
	
	
	/**
	 * Picks the player for getCurrentMusicPlayer and gates both initInternal and isInternal; it
	 * starts as the internal type.
	 */
	public static int currentPlayType = App_Internal_XiaMi;
	
	/**
	 * Shared by all callers; it stays null until the first getMusicPlayer call.
	 */
	private static IYunJiaMusicPlayer musicPlayer=null;
	
	
	public static void release() {
		musicPlayer.release();
	}
	
	

	
	public static IYunJiaMusicPlayer getCurrentMusicPlayer(Context context){
		return getMusicPlayer(currentPlayType, context);
	}
	
	
	public static IYunJiaMusicPlayer getMusicPlayer(int musicType,Context context) {
		MusicSDKTools.printLog("PlayerFactory>getMusicPlayer musicType:"+musicType);
		switch (musicType) {
		case App_Internal_XiaMi:
			MusicSDKTools.printLog("PlayerFactory>DuoMiMusicPlayer.getInstance(context) start");
			if (musicPlayer == null) {
				musicPlayer = XiaMiMusicPlayer.getInstance();
				MusicSDKTools.printLog("PlayerFactory>DuoMiMusicPlayer.getInstance(context) end");
			}
			try {
				// If the cached player is not a YunJiaInternalMusicPlayer, this cast throws
				// ClassCastException, the catch below prints it, and initInternal is skipped.
				YunJiaInternalMusicPlayer internalPlayer = (YunJiaInternalMusicPlayer) musicPlayer;
				initInternal(internalPlayer);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case App_External_KouDai:
			MusicSDKTools.printLog("PlayerFactory>DuoMiMusicPlayer.getInstance(context) start");
			if (musicPlayer == null) {
				musicPlayer = new KouDaiMusicPlayer();
				MusicSDKTools.printLog("PlayerFactory>DuoMiMusicPlayer.getInstance(context) end");
			}
			break;

		default:
			if(musicPlayer == null){
				musicPlayer = XiaMiMusicPlayer.getInstance();
			}
			break;
		}

		return musicPlayer;
	
	}
	
	
	
	private static void initInternal(YunJiaInternalMusicPlayer internalMusicPlayer) {

		MusicSDKTools.printLog("musicRecordList start init");
		
		
		
		
		// Returns early when the global type differs, for example when
		// getMusicPlayer(App_Internal_XiaMi) is called directly while currentPlayType is
		// App_External_KouDai.
		if(currentPlayType != App_Internal_XiaMi){
			return;
		}
		
		
		
		
		if (musicPlayer != null) {
			// A null or empty static list is refilled from initCurrentMusicList, while a non-empty
			// one is kept, so repeated calls don't reload it.
			if(YunJiaInternalMusicPlayer.musicRecordList != null){
				if(YunJiaInternalMusicPlayer.musicRecordList.size()==0){
					YunJiaInternalMusicPlayer.musicRecordList = MusicSDKTools.initCurrentMusicList();
				}
			}else{
				YunJiaInternalMusicPlayer.musicRecordList = MusicSDKTools.initCurrentMusicList();
			}
			
			// Makes sure the shared list is non-null afterwards, even when loading returns null.
			if(YunJiaInternalMusicPlayer.musicRecordList == null){
				YunJiaInternalMusicPlayer.musicRecordList = new ArrayList<MusicRecord>();
			}
			if(MusicSDKTools.needPrintLog){
				if(YunJiaInternalMusicPlayer.musicRecordList!=null&&YunJiaInternalMusicPlayer.musicRecordList.size()>0){
					MusicSDKTools.printLog("musicRecordList init success");
				}else{
					MusicSDKTools.printLog("musicRecordList init fail");
				}
			}
		} else {
			MusicSDKTools.printLog("ERROR 22 musicPlayer is null ");
		}

		
		
		
		int  playerType =  FoPreference.getInt("MUSIC_PlPPLAYER_TYPE");
		MusicSDKTools.printLog("*** FoPreference.getInt(FoPreference.MUSIC_PlPPLAYER_TYPE):"+playerType);
		// -1 is taken to mean no saved preference. Random and order go through setMusicPlayTpye
		// and single-song cycle goes through setSinglePlayType; any other value changes no mode.
		if (playerType != -1 && musicPlayer != null) {
			// 记录播放类型
			if (playerType == MusicConstan.MUSIC_PLAYTYPE_RANDOM
					|| playerType == MusicConstan.MUSIC_PLAYTYPE_ORDER) {
				musicPlayer.setMusicPlayTpye(playerType);
			} else if (playerType == MusicConstan.MUSICSINGLE_PLAYTYPE_CYCLE) {
				musicPlayer.setSinglePlayType(
						MusicConstan.MUSICSINGLE_PLAYTYPE_CYCLE);
			}
			// Stores the position of the saved value within MusicUtilTools.playType; if the value
			// is not there, playSongTypeIndex keeps its previous value.
			for (int i = 0; i < MusicUtilTools.playType.length; i++) {
				if (playerType == MusicUtilTools.playType[i]) {
					MusicUtilTools.playSongTypeIndex = i;
					break;
				}
			}

		}

	}
	
	
	/**
	 * 判断当前使用的是否是虾米接口
	 */
	public static boolean isInternal(){
		if(currentPlayType == App_Internal_XiaMi){
			return true;
		}
		return false;
	}
}
