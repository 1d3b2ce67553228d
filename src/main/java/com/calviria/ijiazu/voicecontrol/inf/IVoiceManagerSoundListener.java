/*
 * Manager-level playback callbacks mirroring the six methods of ISoundPlayerManagerListener; an
 * instance can travel with each IjiazuVoiceData through its voiceManagerSoundListener field.
 */
package com.calviria.ijiazu.voicecontrol.inf;

public interface IVoiceManagerSoundListener {
    public abstract void onStart(int soundType, String describe);

    public abstract void onComplete(int soundType, String describe);

    public abstract void onError(int soundType, String describe);

    public abstract void onCancel(int soundType, String describe);

    public abstract void onPause(int soundType, String describe);

    public abstract void onAllComplete(int soundType);
}
