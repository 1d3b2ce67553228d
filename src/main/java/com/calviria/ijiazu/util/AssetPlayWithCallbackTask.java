/*
 * Runnable that plays one app asset through a new MediaPlayer and reports to a StateListener. When
 * playback ends, AssetPlayCompletionCallback releases the player and calls onStart. Any exception
 * while opening the asset, preparing or starting is printed and reported through onStop.
 */
package com.calviria.ijiazu.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.invokeApps.voice.listener.StateListener;

final class AssetPlayWithCallbackTask implements Runnable {
    final String assetPath;
    final StateListener listener;

    AssetPlayWithCallbackTask(String assetPath, StateListener listener) {
        this.assetPath = assetPath;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            AssetFileDescriptor afd = IjiazuApp.getContext().getAssets().openFd(assetPath);
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The listener is attached before start, so even a very short clip cannot finish
            // unobserved.
            mediaPlayer.setOnCompletionListener(new AssetPlayCompletionCallback(this));
            // prepare() is synchronous and blocks the thread running this task until the player is
            // ready; start() only runs after it returns.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onStop();
        }
    }
}
