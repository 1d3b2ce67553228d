/*
 * Handles message 1: while the activity is not finishing, it sends message 1 to the activity's
 * playHandler again after 1000 ms; other messages are ignored.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final PlayerActivity activity;

    ProgressHandler(PlayerActivity activity) { this.activity = activity; }

    public void handleMessage(Message msg) {
        if (!activity.isFinishing() && msg.what == 1) {
            activity.playHandler.sendEmptyMessageDelayed(1, 1000L);
        }
    }
}
