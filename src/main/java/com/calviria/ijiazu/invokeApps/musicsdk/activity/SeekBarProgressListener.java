/*
 * Seek bar listener that seeks the activity's music player only for user drags, throttled by the
 * activity's pendingTime timestamp.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerActivity activity;

    SeekBarProgressListener(PlayerActivity activity) { this.activity = activity; }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && activity.musicPlayer != null) {
            boolean shouldSeek = false;
            // A pendingTime of 0 means no seek has happened yet, so the first drag always seeks
            // and stores the time.
            if (activity.pendingTime == 0L) {
                activity.pendingTime = System.currentTimeMillis();
                shouldSeek = true;
            } else {
                long currentTime = System.currentTimeMillis();
                // Later changes seek only if the clock has moved since the last accepted seek; two
                // changes in the same millisecond, for example both at 1000, send just one seek.
                if (currentTime - activity.pendingTime > 0L) {
                    activity.pendingTime = currentTime;
                    shouldSeek = true;
                }
            }
            if (shouldSeek) {
                activity.musicPlayer.seekTo(progress);
            }
        }
    }
    public void onStartTrackingTouch(SeekBar seekBar) {}
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
