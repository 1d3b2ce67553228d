/*
 * A playback observer that reacts only to cancellation. When the observed playback is cancelled,
 * it logs the stored query and starts a music search for it through MusicUtilTools; every other
 * callback does nothing.
 */
package com.calviria.ijiazu.util;

import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;

final class MusicPlayCallback implements PlaybackObserver {
    final String query;

    MusicPlayCallback(String query) {
        this.query = query;
    }

    @Override
    public void onComplete2(int action, String message) {
    }

    @Override
    public void onError2(int action, String message) {
    }

    @Override
    public void onStart2(int action, String message) {
    }

    @Override
    public void onCancel2(int action, String message) {
        VoiceLog.printLog("playMusic..." + query);
        MusicUtilTools.searchMusic(query);
    }

    @Override
    public void onAllComplete(int action) {
    }
}
