package com.calviria.ijiazu.voicecontrol.player;

import android.content.Context;

import com.calviria.ijiazu.voicecontrol.inf.ISoundPlayerManagerListener;

public class VoicePlayFactory {
	public static enum PlayType{
		TTS_LOCAL,
		TTS_BAIDU,
		MUSIC,
		SOUND
	}
	public VoicePlayFactory(){

	}
	
	/**
	 * Returns the shared singleton for the given type with the listener attached, or null for a
	 * null playType. Callers must handle null.
	 */
	public IVoicePlayer getVoicePlayer(Context applicationContext,PlayType playType,ISoundPlayerManagerListener listener){
		IVoicePlayer player = null;
		if(playType==PlayType.MUSIC){
			player = XiaMiMusicVoicePlayer.getInstance();
			
		}else if(playType==PlayType.SOUND){
			player = LocalVoicePlayer.getInstance();
		}else if(playType==PlayType.TTS_LOCAL){
			player = TTSLocalVoicePlayer.getInstance();
		}else if(playType==PlayType.TTS_BAIDU){
			player = TTSOnlineVoicePlayer.getInstance();
		}
		if(player!=null){
			player.setSoundPlayerManagerListener(listener);
		}
		return player;
	}
}
