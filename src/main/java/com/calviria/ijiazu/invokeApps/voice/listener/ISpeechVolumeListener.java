package com.calviria.ijiazu.invokeApps.voice.listener;

/**
 * Speech input events; MaskView uses onVolumeChange to resize its volume circle.
 */
public interface ISpeechVolumeListener {
    /**
     * speech start
     */
    public void onSpeechStart();

    /**
     * speech end
     */
    public void onSpeechEnd();

    /**
     * volume change
     * 
     * @param volume
     */
    public void onVolumeChange(int volume);

}
