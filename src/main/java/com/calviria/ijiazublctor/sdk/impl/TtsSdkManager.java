/*
 * Remote text-to-speech binder, registered as "ijiazu_tts", that forwards each call to a TtsPlayer
 * fixed at construction. That player is NoopTtsPlayer, so the forwarded calls end there.
 */
package com.calviria.ijiazublctor.sdk.impl;

import com.calviria.ijiazublctor.sdk.aidl.TtsApiStub;

public class TtsSdkManager extends TtsApiStub {
    private TtsPlayer player;

    private static TtsSdkManager instance = null;
    private static final String tag = TtsSdkManager.class.getSimpleName();
    private static String currentAppId = "";

    public TtsSdkManager() {
        player = NoopTtsPlayer.getInstance();
    }

    /**
     * Because the method is synchronized, concurrent first calls create and share a single
     * instance.
     */
    public static synchronized TtsSdkManager getInstance() {

        if (instance == null) {
            instance = new TtsSdkManager();
        }
        return instance;
    }

    @Override
    public void stop() {
        player.pause();
    }

    @Override
    public void release() {
        player.resume();
    }

    @Override
    public void playAsync(String in) {
        player.playAsync(in);
    }

    @Override
    public void playSync(String in) {
        player.playSync(in);
    }
}
