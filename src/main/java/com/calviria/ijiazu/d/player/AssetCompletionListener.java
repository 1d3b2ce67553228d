/*
 * Handles the normal end of one asset clip. It frees the finished MediaPlayer and clears the
 * manager's reference to it, reports the asset name, then either signals that everything is done
 * or starts the next queued item.
 */
package com.calviria.ijiazu.d.player;

import android.media.MediaPlayer;

class AssetCompletionListener implements MediaPlayer.OnCompletionListener {
    final AssetPlayTask task;

    AssetCompletionListener(AssetPlayTask task) {
        this.task = task;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        // The identity check clears the field only when it still points at this finished player,
        // so a different instance held by the manager stays.
        if (this.task.manager.mediaPlayer == mediaPlayer) this.task.manager.mediaPlayer = null;
        if (this.task.manager.notifier != null) {
            this.task.manager.notifier.onComplete(this.task.assetName);
            if (this.task.manager.isQueueEmpty()) {
                this.task.manager.notifier.notifyAllComplete();
                return;
            }
        }

        if (!this.task.manager.isQueueEmpty()) {
            this.task.manager.playNext();
        }

        this.task.manager.playing = false;
    }
}
