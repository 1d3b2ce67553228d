package com.calviria.ijiazu.invokeApps.voice.engine;

/**
 * 标记接口.
 */
public interface VoiceMarker {

}
