/*
 * Playback events from a player, each tagged with an int sound type and describe text;
 * onAllComplete reports by type alone. IVoicePlayer.setSoundPlayerManagerListener registers an
 * instance.
 */
package com.calviria.ijiazu.voicecontrol.inf;

public interface ISoundPlayerManagerListener {
    public abstract void onStart(int soundType, String describe);

    public abstract void onComplete(int soundType, String describe);

    public abstract void onError(int soundType, String describe);

    public abstract void onCancel(int soundType, String describe);

    public abstract void onPause(int soundType, String describe);

    public abstract void onAllComplete(int soundType);
}
