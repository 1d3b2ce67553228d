/*
 * Runs on the UI thread when a search finds nothing: queues a fixed text for speech through the
 * shared VoiceManager, then finishes the player activity.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.model.TtsJokeData;

class NoMusicFoundRunnable implements Runnable {
    final SearchResultListener owner;

    NoMusicFoundRunnable(SearchResultListener owner) { this.owner = owner; }

    public void run() {
        TtsJokeData ttsData = new TtsJokeData();
        ttsData.text = "\u62B1\u6B49\uFF0C\u672A\u80FD\u4E3A\u60A8\u627E\u5230\u4EFB\u4F55\u53EF\u4EE5\u64AD\u653E\u7684\u6B4C\u66F2";
        // The text is pushed before finish is called.
        VoiceManager.getInstance().pushData(ttsData);
        owner.activity.finish();
    }
}
