package com.calviria.ijiazu.invokeApps.voice.listener;

/**
 * Marker interface without methods.
 */
public interface VoiceEventMarker {

}
