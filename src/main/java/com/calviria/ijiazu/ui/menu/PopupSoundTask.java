/*
 * Plays a short asset sound for ResultPopup using the popup's single MediaPlayer. A player that
 * was released, is in a bad state or is still playing gets replaced. The asset is then loaded,
 * prepared and started.
 */
package com.calviria.ijiazu.ui.menu;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;

class PopupSoundTask implements Runnable {
    final ResultPopup popup;
    final String assetName;

    PopupSoundTask(ResultPopup popup, String assetName) {
        this.popup = popup;
        this.assetName = assetName;
    }

    @Override public void run() {
        try {
            AssetFileDescriptor fd = IjiazuApp.getContext().getAssets().openFd(this.assetName);
            if (this.popup.player == null) {
                this.popup.player = new MediaPlayer();
            }

            boolean isPlaying = false;
            try {
                isPlaying = this.popup.player.isPlaying();
            } catch (IllegalStateException e1) {
                this.popup.player = null;
                this.popup.player = new MediaPlayer();
            }

            // setDataSource needs an idle player, so one that is still playing is stopped,
            // released and replaced.
            if (isPlaying) {
                this.popup.player.stop();
                this.popup.player.release();
                this.popup.player = null;
                this.popup.player = new MediaPlayer();
            }

            this.popup.player.setDataSource(fd.getFileDescriptor(),
                    fd.getStartOffset(), fd.getLength());
            // The descriptor is closed once the player has taken the data source.
            fd.close();

            this.popup.player.setOnCompletionListener(new PopupCompletionListener(this));
            this.popup.player.prepare();
            this.popup.player.start();
            Log.d(ResultPopup.TAG, "[ijiazu_debug]playSound start");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
