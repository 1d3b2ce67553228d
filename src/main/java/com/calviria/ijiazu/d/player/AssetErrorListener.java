/*
 * Handles a playback error on one asset clip the same way a completion is handled. It frees the
 * player and reports the asset name as failed, then either finishes the batch or moves on to the
 * next queued item.
 */
package com.calviria.ijiazu.d.player;

import android.media.MediaPlayer;

class AssetErrorListener implements MediaPlayer.OnErrorListener {
    final AssetPlayTask task;

    AssetErrorListener(AssetPlayTask task) {
        this.task = task;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.release();
        if (this.task.manager.mediaPlayer == mp) this.task.manager.mediaPlayer = null;
        if (this.task.manager.notifier != null) {
            this.task.manager.notifier.onError(this.task.assetName);
            if (this.task.manager.isQueueEmpty()) {
                this.task.manager.notifier.notifyAllComplete();
                return true;
            }
        }

        if (!this.task.manager.isQueueEmpty()) {
            this.task.manager.playNext();
        }

        this.task.manager.playing = false;
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener for this player.
        return true;
    }
}
