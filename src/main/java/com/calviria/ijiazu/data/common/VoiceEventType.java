/*
 * Event kinds for voice actions, matched against each VoiceData's actionType by
 * VoiceLog.hasVoiceData. They cover calls, recording, speech, music control and search, sound,
 * WeChat messages, navigation's effect on music, and refresh.
 */
package com.calviria.ijiazu.data.common;

public enum VoiceEventType {
	INVALID,
	
	TELEPHONE_START,
	TELEPHONE_COMPLETE,

	RECORD_START,
	RECORD_COMPLETE,
	RECORD_CANCEL,


	//对于TTS 两种播放方式: 一种是直接播放,一种是放入队列播放  
	TTS_START_ADD, 
	TTS_START_NEW, 
	TTS_CANCEL,


	MUSIC_START,

	MUSIC_PAUSE, 
	MUSIC_PLAYNEXT, 
	MUSIC_PLAYPREVIOUS,
	//重复播放
	MUSIC_REPLAY,
	MUSIC_SEARCH,
	MUSIC_SEARCH_NOPLAY,

	SOUND_START,
	SOUND_ERROR,
	SOUND_PAUSE,
	SOUND_CANCEL,

	/*微信消息*/
	WEIXIN_START_ADD,
	WEIXIN_START_NEW,

	NAVI_RESUME_MUSIC,
	NAVI_PAUSE_MUSIC,
	NAVI_CLEAR_MUSIC,	
	
	REFRESH
}
