/*
 * The playback controls that TtsSdkManager forwards each text-to-speech request to.
 */
package com.calviria.ijiazublctor.sdk.impl;

public interface TtsPlayer {

    void pause();

    void resume();

    void playAsync(String in);

    void playSync(String in);

}
