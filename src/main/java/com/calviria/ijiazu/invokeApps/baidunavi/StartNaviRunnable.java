/*
 * When run, logs the start of navigation and then constructs a RoutePlanner from the application
 * context, the activity and the address.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.RoutePlanner;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class StartNaviRunnable
        implements Runnable {
    final RoutePlanActivity activity;
    final Address address;

    StartNaviRunnable(RoutePlanActivity activity, Address address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void run() {
        SpeechUtils.log(RoutePlanActivity.TAG, " RoutePlan start navi ");
        // The new instance is discarded and no method is called on it, so planning has to begin in
        // the constructor.
        new RoutePlanner(this.activity.getApplicationContext(), this.activity, this.address);
    }
}
