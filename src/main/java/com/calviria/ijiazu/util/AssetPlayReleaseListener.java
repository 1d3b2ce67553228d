/*
 * Completion listener that only releases the finished MediaPlayer; it stores the AssetPlayTask it
 * was built with but never reads it.
 */
package com.calviria.ijiazu.util;

import android.media.MediaPlayer;

class AssetPlayReleaseListener implements MediaPlayer.OnCompletionListener {
    final AssetPlayTask task;

    AssetPlayReleaseListener(AssetPlayTask task) {
        this.task = task;
    }

    @Override
    public void onCompletion(MediaPlayer mapi) {
        mapi.release();
    }
}
