/*
 * Runnable posted by initEngine that makes one more tryInitEngine attempt with the same activity
 * and callback. An exception there is printed and no further retry is scheduled.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

import android.app.Activity;

final class NaviInitRetry implements Runnable {
    final Activity activity;
    final ResultCallback callback;

    NaviInitRetry(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            NaviEngineInitializer.tryInitEngine(this.activity, this.callback);
        } catch (Exception e) { //放弃吧
            e.printStackTrace();
        }
    }
}
