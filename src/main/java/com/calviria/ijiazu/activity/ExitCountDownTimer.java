/*
 * Countdown that ends the whole process with System.exit(0) when it finishes. Ticks do nothing, so
 * only the total duration matters.
 */
package com.calviria.ijiazu.activity;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;

class ExitCountDownTimer extends CountDownTimer {
    final IjiazuActivity activity;
    ExitCountDownTimer(IjiazuActivity paramIjiazuActivity, long paramLong1, long paramLong2) {
        super(paramLong1, paramLong2);
        this.activity = paramIjiazuActivity;
    }

    public void onFinish() {
        // currentThreadTimeMillis gives the thread's running time, not wall-clock time.
        Log.e("IjiazuActivity", ">>>>++>>>>>exit=" + SystemClock.currentThreadTimeMillis());
        System.exit(0);
    }

    public void onTick(long paramLong) {
    }
}
