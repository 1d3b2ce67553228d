/*
 * Plays a short asset sound for MenuView using its single shared MediaPlayer. A player that was
 * released, is in a bad state or is still playing gets replaced before the asset is loaded,
 * prepared and started. Any failure is only printed.
 */
package com.calviria.ijiazu.ui.menu;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;

class SoundPlayTask implements Runnable {
    final MenuView popup;
    final String assetName;

    SoundPlayTask(MenuView popup, String assetName) {
        this.popup = popup;
        this.assetName = assetName;
    }

    @Override public void run() {
        try {
            AssetFileDescriptor fd = IjiazuApp.getContext().getAssets().openFd(this.assetName);
            if (this.popup.mediaPlayer == null) {
                this.popup.mediaPlayer = new MediaPlayer();
            }

            boolean isPlaying = false;
            try {
                isPlaying = this.popup.mediaPlayer.isPlaying();
            } catch (IllegalStateException e1) {
                this.popup.mediaPlayer = null;
                this.popup.mediaPlayer = new MediaPlayer();
            }

            // setDataSource needs an idle player, so one that is still playing is stopped,
            // released and replaced.
            if (isPlaying) {
                this.popup.mediaPlayer.stop();
                this.popup.mediaPlayer.release();
                this.popup.mediaPlayer = null;
                this.popup.mediaPlayer = new MediaPlayer();
            }

            this.popup.mediaPlayer.setDataSource(fd.getFileDescriptor(),
                    fd.getStartOffset(), fd.getLength());
            // Closed once the player has taken the data source.
            fd.close();

            // The listener releases this player when the sound ends.
            this.popup.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            this.popup.mediaPlayer.prepare();
            this.popup.mediaPlayer.start();
            Log.d(MenuView.TAG, "[ijiazu_debug]playSound start");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
