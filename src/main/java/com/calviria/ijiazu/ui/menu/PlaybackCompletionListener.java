/*
 * Releases the player once a key sound ends. Because MenuView still holds it, SoundPlayTask's next
 * isPlaying check throws and a new player replaces it.
 */
package com.calviria.ijiazu.ui.menu;

import android.media.MediaPlayer;
import android.util.Log;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundPlayTask task;

    PlaybackCompletionListener(SoundPlayTask task) {
        this.task = task;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(MenuView.TAG, "[ijiazu_debug]playSound onCompletion");
        mp.release();
    }
}
