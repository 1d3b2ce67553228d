/*
 * Broadcast receiver that reads the eventType int extra, defaulting to -1 when absent, and hands
 * it to a ServiceStateRunnable run on the activity's UI thread.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaybackEventReceiver extends BroadcastReceiver {
    final PlayerActivity activity;

    PlaybackEventReceiver(PlayerActivity activity) { this.activity = activity; }

    public void onReceive(Context context, Intent intent) {
        int eventType = intent.getIntExtra("eventType", -1);
        activity.runOnUiThread(new ServiceStateRunnable(this, eventType));
    }
}
