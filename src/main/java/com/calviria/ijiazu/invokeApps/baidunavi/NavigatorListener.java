/*
 * Receives route guidance callbacks from the navigation SDK for BNavigatorActivity. Most callbacks
 * do nothing. notifyStartNav only logs, and onPageJump finishes the activity for jump timings 1
 * and 2.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.util.Log;

import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;

class NavigatorListener
        implements IBNavigatorListener {
    final BNavigatorActivity activity;

    NavigatorListener(BNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyLoacteData(LocData locData) {
    }

    @Override
    public void onYawingRequestSuccess() {
    }

    @Override
    public void notifyViewModeChanged(int viewMode) {
    }

    @Override
    public void onPageJump(int jumpTiming, Object arg) {
        Log.d(BNavigatorActivity.TAG, "onPageJump");
        // Timings 1 and 2 both finish the activity in the same way. Any other timing is logged and
        // otherwise ignored.
        if (1 == jumpTiming) {
            this.activity.finish();
        } else if (2 == jumpTiming) {
            this.activity.finish();
        }
    }

    @Override
    public void notifyNmeaData(String nmeaData) {
    }

    @Override
    public void notifyGPSStatusData(int gpsStatus) {
    }

    /**
     * This callback only writes a log line and changes no state.
     */
    @Override
    public void notifyStartNav() {
        Log.d(BNavigatorActivity.TAG, "notifyStartNav");
    }

    @Override
    public void notifySensorData(SensorData data) {
    }

    @Override
    public void onYawingRequestStart() {
    }

    @Override
    public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
    }
}
