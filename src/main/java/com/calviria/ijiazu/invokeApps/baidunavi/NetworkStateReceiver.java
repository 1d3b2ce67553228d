/*
 * Turns connectivity broadcasts into messages for the offline-map handler. Code 1003 is sent when
 * neither mobile nor Wi-Fi is connected, together with a toast. It is also sent when only mobile
 * data is up and the SETUP_WIFI preference is true, which is its default. Any other connected
 * state sends 1004.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.CommonUtils;
import com.calviria.ijiazu.util.PreferenceUtils;

class NetworkStateReceiver extends BroadcastReceiver {
    final OfflineMapActivity activity;
    
    NetworkStateReceiver(OfflineMapActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        //get ConnectivityManager object
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //get NetworkInfo object
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo by type can return null, for example on a device without that radio, so
        // both results are null-checked below.
        NetworkInfo netWiFI = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // When neither type exists, the receiver warns and sends 1003.
        if (networkInfo == null && netWiFI == null) {
            CommonUtils.showToast(context,R.string.str_disconnect_network);
            activity.handler.sendEmptyMessage(1003);
            return;
        }
        // Each info must be absent or down. A null info counts as down.
        if (((networkInfo == null) || !networkInfo.isConnected())
                && ((netWiFI == null) || !netWiFI.isConnected())) {
            CommonUtils.showToast(context,R.string.str_disconnect_network);
            activity.handler.sendEmptyMessage(1003);
            return;
        }
        if (((networkInfo != null) && networkInfo.isConnected())
                || ((netWiFI != null) && netWiFI.isConnected())) {
            // only mobile data is up and the SETUP_WIFI setting is on
            if ((networkInfo != null) && networkInfo.isConnected()
                    && ((netWiFI == null) || !netWiFI.isConnected())
                    && PreferenceUtils.getBoolean("SETUP_WIFI", true)) {
                // For example, with mobile connected, Wi-Fi present but down and the preference
                // unset, the default true applies and 1003 is sent.
                activity.handler.sendEmptyMessage(1003);
                return;
            }
            // Wi-Fi up, or mobile only with the preference false, ends here.
            activity.handler.sendEmptyMessage(1004);
            
        }
    }
}
