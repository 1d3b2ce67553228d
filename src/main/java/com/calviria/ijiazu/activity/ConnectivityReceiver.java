/*
 * On a connectivity broadcast, syncs device status while a network is available. The connect
 * status is uploaded on any network; press info and voice records are uploaded only over Wi-Fi.
 * Nothing is sent when offline.
 */
package com.calviria.ijiazu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calviria.ijiazu.icloud.data.DeviceStatusSync;
import com.calviria.ijiazu.util.FoUtil;

class ConnectivityReceiver extends BroadcastReceiver {
    final IjiazuActivity activity;

    ConnectivityReceiver(IjiazuActivity paramIjiazuActivity) {
        this.activity = paramIjiazuActivity;
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        if (FoUtil.isNetworkAvailable(paramContext)) {
            DeviceStatusSync.uploadConnectStatus();
            // Any type other than ConnectivityManager.TYPE_WIFI skips the press-info and
            // voice-record uploads.
            int i = FoUtil.getNetworkType(this.activity);
            if (i == ConnectivityManager.TYPE_WIFI) {
                DeviceStatusSync.uploadPressInfo();
                DeviceStatusSync.uploadVoiceRecords();
            }
        }
    }
}
