/*
 * Implements IVoicePlayer with methods that all do nothing: play() and the controls ignore their
 * arguments, and isPlaying() always returns false.
 */
package com.calviria.ijiazu.voicecontrol.player;

import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;
import com.calviria.ijiazu.voicecontrol.inf.ISoundPlayerManagerListener;

public class MusicVoicePlayer
 implements IVoicePlayer
{

	public MusicVoicePlayer()
	{
		
	}
	
	
	/**
	 * The listener is not stored, so this player never delivers any events.
	 */
	@Override
	public void setSoundPlayerManagerListener(
			ISoundPlayerManagerListener listener) {
		
	}


	@Override
	public boolean isPlaying() {
		return false;
	}


	@Override
	public void pause() {
		
	}


	@Override
	public void play(IjiazuVoiceData lastData) {
		
	}


	@Override
	public void release() {
		
		
	}


	@Override
	public void stop() {
		
	}
}
