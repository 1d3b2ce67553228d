/*
 * Implements SoundPlayer with empty methods and an isPlaying that always returns false, so a
 * subclass such as OnlineTtsPlayer overrides only the calls it handles.
 */
package com.calviria.ijiazu.d.player;

import com.calviria.ijiazu.data.model.VoiceData;
import com.calviria.ijiazu.dispatch.listener.PlaybackListener;

public class BasePlayer implements SoundPlayer {
	
	@Override
	public void setSoundPlayerManagerListener(PlaybackListener l) {
		
	}
	
	@Override
	public void pause() {
		
	}
	
	@Override
	public void stop() {
		
	}
	
	@Override
	public boolean isPlaying() {
		return false;
	}
	
	@Override
	public void release() {
		
	}
	
	@Override
	public void play(VoiceData voiceData) {
		
	}

}
