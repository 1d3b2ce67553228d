/*
 * Channels for voice activity: phone calls, recording, kinds of speech, kinds of sound, and
 * refresh.
 */
package com.calviria.ijiazu.data.common;

public enum VoiceChannel {
	INVALID,
	TELEPHONE,  //1  打电话

	RECORD,  //2  录音
	TTS_MENU,
	TTS_WEIXIN,
	TTS_NAVI,
	TTS_JOKE,  
	TTS_CANCEL,
	SOUND_MUSIC_WEIXIN,
	SOUND_MUSIC,
	SOUND_OTHER,

	REFRESH
}
