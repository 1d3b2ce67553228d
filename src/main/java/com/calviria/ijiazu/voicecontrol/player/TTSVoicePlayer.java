/*
 * Base player in which every operation does nothing and isPlaying reports false; subclasses
 * override what they need.
 */
package com.calviria.ijiazu.voicecontrol.player;

import android.content.Context;

import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;
import com.calviria.ijiazu.voicecontrol.inf.ISoundPlayerManagerListener;

public class TTSVoicePlayer implements IVoicePlayer{

	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void play(IjiazuVoiceData ivd) {
		
	}
	
	@Override
	public void release() {
		
	}

	/**
	 * Returns null; subclasses provide their own static getInstance, which this one does not call.
	 */
	public static IVoicePlayer getInstance(Context applicationContext) {
		return null;
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void setSoundPlayerManagerListener(
			ISoundPlayerManagerListener listener) {
		
	}

}
