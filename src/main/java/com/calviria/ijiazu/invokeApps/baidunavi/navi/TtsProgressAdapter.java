/*
 * Playback observer attached to each queued navigation TTS item. Each callback only logs the
 * amKey, and onAllComplete does nothing, so playback progress is not passed back to
 * TtsPlayerCallback.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;

class TtsProgressAdapter implements PlaybackObserver {
    /**
     * The TtsPlayerCallback that created this adapter.
     */
    final TtsPlayerCallback outer;

    TtsProgressAdapter(TtsPlayerCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel2(int amId, String amKey) {

        FoUtil.printLog("NaviTTSPlayerCallback onComplete() " + amKey);
    }

    @Override
    public void onStart2(int amId, String amKey) {

        FoUtil.printLog("NaviTTSPlayerCallback onStart() " + amKey);
    }

    @Override
    public void onComplete2(int amId, String amKey) {

        FoUtil.printLog("NaviTTSPlayerCallback onError() " + amKey);
    }

    @Override
    public void onError2(int amId, String amKey) {

        FoUtil.printLog("NaviTTSPlayerCallback onCancel() " + amKey);
    }

    @Override
    public void onAllComplete(int amId) {

    }
}
