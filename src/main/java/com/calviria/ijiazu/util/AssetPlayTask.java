/*
 * Plays one bundled asset sound by feeding its byte range to a new MediaPlayer, with a completion
 * listener built from this task.
 */
package com.calviria.ijiazu.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.calviria.ijiazu.IjiazuApp;

final class AssetPlayTask implements Runnable {
    final String assetPath;

    AssetPlayTask(String assetPath) {
        this.assetPath = assetPath;
    }

    @Override
    public void run() {
        try {
            AssetFileDescriptor afd = IjiazuApp.getContext().getAssets().openFd(assetPath);
            MediaPlayer mediaPlayer = new MediaPlayer();
            // Offset and length pick out the asset's bytes within the shared descriptor, instead
            // of playing the whole file.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setOnCompletionListener(new AssetPlayReleaseListener(this));
            // prepare() blocks until the player is ready, so start() follows safely.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // Any failure, such as openFd throwing for a missing asset, is only printed, and
            // nothing plays.
            e.printStackTrace();
        }
    }
}
