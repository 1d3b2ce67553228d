/*
 * Plays one local file on a worker thread and hands the rest of the queue to
 * FileCompletionListener. Setup is synchronous, with prepare before start, so any failure lands in
 * one catch that reports it and advances the queue directly.
 */
package com.calviria.ijiazu.d.player;

import android.media.MediaPlayer;

import com.calviria.ijiazu.data.common.VoiceLog;

/**
 * Plays a local AMR file with MediaPlayer. FileCompletionListener advances the queue when it
 * finishes.
 */
class FilePlayTask implements Runnable {
    final String filePath;
    final SoundPlayerManager manager;

    FilePlayTask(SoundPlayerManager manager, String filePath) {
        this.manager = manager;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        try {
            MediaPlayer mediaPlayer = null;
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(this.filePath);
                mediaPlayer.setOnCompletionListener(new FileCompletionListener(this));
                mediaPlayer.prepare();
                mediaPlayer.start();
                // The manager gets the player only after start has succeeded, so a failed setup
                // never leaves a half-built player there.
                manager.mediaPlayer = mediaPlayer;
            } catch (Exception e) {
                VoiceLog.printLog("playSound error:" + this.filePath);
                e.printStackTrace();
                // setDataSource or prepare can throw after the player exists, so it is freed here;
                // it stays null only if the constructor itself failed.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                if (manager.notifier != null) {
                    manager.notifier.onError(this.filePath);
                }
                // Advancing here keeps one bad file from stalling the rest of the queue.
                manager.playNext();
                return;
            }

            try {
                // Playback keeps running on MediaPlayer's own thread, so this pause only holds
                // this task for a second.
                Thread.sleep(1000L);
            } catch (Exception ignored) {
                ;
            }
        } finally {
            // Runs on both the early return and the normal path.
            manager.playing = false;
        }

    }
}
