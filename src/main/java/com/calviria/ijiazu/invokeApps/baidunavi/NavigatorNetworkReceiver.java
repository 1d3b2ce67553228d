/*
 * A broadcast receiver that warns with a centred toast whenever a broadcast arrives and FoUtil
 * reports no network.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;

/**
 * Shows a toast on every broadcast received while offline. Reconnecting shows nothing.
 */
class NavigatorNetworkReceiver extends BroadcastReceiver {
    final BNavigatorActivity activity;

    NavigatorNetworkReceiver(BNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are never read, so every broadcast this receiver gets
        // triggers the check.
        if (!FoUtil.isNetworkAvailable(context))
            FoUtil.showCenterToastRes(context, R.string.str_disconnect_network);
    }
}
