/*
 * Broadcast receiver that reads the int extra eventType, which is -1 when absent. It passes the
 * value to a NaviEventRunnable run on the activity's UI thread.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NaviEventReceiver extends BroadcastReceiver {
    final BNavigatorActivity activity;

    NaviEventReceiver(BNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int eventType = intent.getIntExtra("eventType",-1);
        this.activity.runOnUiThread(new NaviEventRunnable(this,eventType));
    }
}
