/*
 * Plays one bundled asset for SoundPlayerManager on a pool thread. It reports the start through
 * the manager's notifier, then opens the asset's descriptor and prepares and starts a MediaPlayer
 * that carries completion and error listeners built from this task. After a successful start the
 * player is stored in the manager, so pause, stop and isPlaying act on it.
 */
package com.calviria.ijiazu.d.player;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.data.common.VoiceLog;

class AssetPlayTask implements Runnable {
    final String assetName;
    final SoundPlayerManager manager;

    AssetPlayTask(SoundPlayerManager manager, String assetName) {
        this.manager = manager;
        this.assetName = assetName;
    }

    @Override
    public void run() {
        MediaPlayer mediaPlayer = null;
        try {
            if (manager.notifier != null) {
                manager.notifier.onStart(this.assetName);
            }

            AssetFileDescriptor fileDescriptor = IjiazuApp.getContext().getAssets().openFd(this.assetName);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.setOnCompletionListener(new AssetCompletionListener(this));
            mediaPlayer.setOnErrorListener(new AssetErrorListener(this));
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Stored only after start succeeds, so a failed asset leaves whatever player the field
            // already held.
            manager.mediaPlayer = mediaPlayer;
        } catch (Exception e) {
            VoiceLog.printLog("playSound error:" + this.assetName);
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            if (this.manager.notifier != null) {
                this.manager.notifier.onError(this.assetName);
            }
            // Moving on here means one unreadable asset does not hold up the rest of the queue.
            this.manager.playNext();
            return;
        }

        // Keeps the pool thread for one second after playback has started.
        try {
            Thread.sleep(1000L);
        } catch (Exception ignored) {
            ;
        }

    }
}
