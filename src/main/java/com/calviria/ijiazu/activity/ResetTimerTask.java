/*
 * Timer task that runs on the Timer's thread. It stops the activity's navigation helper, requests
 * weather, clears naviHelper, and then cancels its own Timer so the task does not repeat.
 */
package com.calviria.ijiazu.activity;

import java.util.Timer;
import java.util.TimerTask;

class ResetTimerTask extends TimerTask {
    final IjiazuActivity activity;
    final Timer timer;

    ResetTimerTask(IjiazuActivity paramIjiazuActivity, Timer paramTimer) {
        this.activity = paramIjiazuActivity;
        this.timer = paramTimer;
    }
    public void run() {
        this.activity.stopNaviHelper();
        this.activity.requestWeather();
        synchronized (this.activity.naviHelper) {
            this.activity.naviHelper = null;
        }
        this.timer.cancel();
    }
}
