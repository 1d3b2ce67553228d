/*
 * Completion listener for a one-off asset playback: when the clip ends it releases the MediaPlayer
 * and then calls onStart on the owning task's StateListener.
 */
package com.calviria.ijiazu.util;

import android.media.MediaPlayer;

class AssetPlayCompletionCallback implements MediaPlayer.OnCompletionListener {
    final AssetPlayWithCallbackTask task;

    AssetPlayCompletionCallback(AssetPlayWithCallbackTask task) {
        this.task = task;
    }

    @Override
    public void onCompletion(MediaPlayer mapi) {
        mapi.release();
        task.listener.onStart();
    }
}
