/*
 * Broadcast receiver that forwards BLE connection changes to MenuViewActivity, based on an integer
 * "eventType" extra.
 */
package com.calviria.ijiazu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.util.FoUtil;

class ActionReceiver extends BroadcastReceiver {
    final MenuViewActivity activity;

    ActionReceiver(MenuViewActivity paramMenuViewActivity) {
        this.activity = paramMenuViewActivity;
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        String action = paramIntent.getAction();
        // An intent with no action is only logged, and its extras are not read.
        if (FoUtil.isEmpty(action)) {
            FoUtil.printLog(">>>>Action is null ");
        } else {
            FoUtil.printLog(">>>>Action:" + action);
            // A missing extra gives -1. Only 888821 (passes true) and 888822 (passes false) reach
            // updateBleConnectState; every other value is ignored.
            int eventType = paramIntent.getIntExtra("eventType", -1);
            if (eventType == 888821)
                this.activity.updateBleConnectState(true);
            else if (eventType == 888822)
                this.activity.updateBleConnectState(false);
        }
    }
}
