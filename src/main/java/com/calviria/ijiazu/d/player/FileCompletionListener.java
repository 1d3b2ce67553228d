/*
 * Handles the end of a local file clip. It frees the player and reports the file path, then ends
 * the batch when the queue is empty or starts the next queued item.
 */
package com.calviria.ijiazu.d.player;

import android.media.MediaPlayer;

class FileCompletionListener implements MediaPlayer.OnCompletionListener {
    final FilePlayTask task;

    FileCompletionListener(FilePlayTask task) {
        this.task = task;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        // The field is cleared only if it still refers to this player.
        if (this.task.manager.mediaPlayer == mediaPlayer) this.task.manager.mediaPlayer = null;
        if (this.task.manager.notifier != null) {
            this.task.manager.notifier.onComplete(this.task.filePath);
            if (this.task.manager.isQueueEmpty()) {
                this.task.manager.notifier.notifyAllComplete();
                return;
            }
        }

        if (!this.task.manager.isQueueEmpty()) {
            this.task.manager.playNext();
        }

    }
}
