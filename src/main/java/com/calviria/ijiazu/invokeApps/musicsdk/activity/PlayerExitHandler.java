/*
 * Handler that reacts to any message, without checking its what value. When autoClose is set and
 * the activity is not already finishing, it tries openNavigation, ignoring any exception, and then
 * finishes the activity.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.os.Handler;
import android.os.Message;

class PlayerExitHandler extends Handler {
    final PlayerActivity activity;
    
    PlayerExitHandler(PlayerActivity rootClz) {
        this.activity = rootClz;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (activity.autoClose) {
            if (!activity.isFinishing()) {
                try {
                    activity.openNavigation();
                } catch (Exception e) {
                    // NOOP
                }
                activity.finish();
            }
        }
    }
    
}
