/*
 * Offline text-to-speech callback that only logs each playback event (start, finish and cancel)
 * through SpeechUtils under its own tag; it keeps no state and triggers no other action.
 */
package com.calviria.ijiazu.invokeApps.voice.listener;

import com.calviria.ijiazu.speech.listener.IOfflineTTSListener;
import com.calviria.ijiazu.speech.util.SpeechUtils;

public class OfflineTTSListener implements IOfflineTTSListener {
    private static String TAG = "OfflineTTSListener";

    @Override
    public void startPlay() {
        SpeechUtils.printLog(TAG, ">>>startPlay");
        SpeechUtils.printLog(TAG, ">>>startPlay");
    }

    @Override
    public void finishPlay() {
        SpeechUtils.printLog(TAG, ">>>finishPlay");
    }

    @Override
    public void cancelPlay() {
        SpeechUtils.printLog(TAG, ">>>cancelPlay");
    }

}
