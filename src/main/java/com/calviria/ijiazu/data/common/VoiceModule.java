/*
 * Data categories matched against each VoiceData's dataType by VoiceLog.hasVoiceData.
 */
package com.calviria.ijiazu.data.common;

public enum VoiceModule {
	INVALID,
	// TTS
	TTS_NAVI,
	TTS_JOKE,
	TTS_MENU,
	
	MUSIC,

	WEIXIN,

	SOUND_OTHER,

	// telephone
	TELEPHONE,
	// record
	RECORD

}
