/*
 * TtsPlayer whose every method returns at once, so requests that TtsSdkManager forwards to it
 * produce no speech. getInstance lazily creates one shared instance.
 */
package com.calviria.ijiazublctor.sdk.impl;

public class NoopTtsPlayer implements TtsPlayer {

    private static NoopTtsPlayer instance = null;
    private static final String tag = NoopTtsPlayer.class.getSimpleName();

    public static NoopTtsPlayer getInstance() {
        if (instance == null) {
            instance = new NoopTtsPlayer();
        }
        return instance;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void playAsync(String in) {

    }

    @Override
    public void playSync(String in) {

    }

}
