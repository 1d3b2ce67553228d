package com.calviria.ijiazu.invokeApps.voice.listener;

/**
 * Callbacks for recording state and volume changes.
 */
public interface VolumeListener {
	public void onVolumeChange(int volume);

	public void onRecordStart();

	public void onRecordStop();

}
