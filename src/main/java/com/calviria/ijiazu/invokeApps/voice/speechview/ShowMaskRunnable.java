/*
 * Runnable that, when run, has the owning mask view keep the screen on for the given activity.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.app.Activity;

class ShowMaskRunnable implements Runnable {
    final MaskView sm;
    final Activity activity;

    ShowMaskRunnable(MaskView owner, Activity activity) {
        this.sm = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        sm.keepScreenOn(activity);
    }

}
