/*
 * Player contract: play takes one voice data item, and pause, stop and isPlaying control or query
 * it. Events go to the ISoundPlayerManagerListener set through setSoundPlayerManagerListener, and
 * release ends the player's use.
 */
package com.calviria.ijiazu.voicecontrol.player;

import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;
import com.calviria.ijiazu.voicecontrol.inf.ISoundPlayerManagerListener;

public interface IVoicePlayer {

    public abstract void play(IjiazuVoiceData voiceManagerData);

    public abstract void pause();

    public abstract void stop();

    public abstract boolean isPlaying();

    public abstract void release();

    public abstract void setSoundPlayerManagerListener(ISoundPlayerManagerListener soundPlayManagerListener);
}
