/*
 * Releases the player once a popup sound ends. Because ResultPopup still holds it,
 * PopupSoundTask's next isPlaying check throws and a new player replaces it.
 */
package com.calviria.ijiazu.ui.menu;

import android.media.MediaPlayer;
import android.util.Log;

class PopupCompletionListener implements MediaPlayer.OnCompletionListener {
    final PopupSoundTask task;

    PopupCompletionListener(PopupSoundTask task) {
        this.task = task;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(ResultPopup.TAG, "[ijiazu_debug]playSound onCompletion");
        mp.release();
    }
}
