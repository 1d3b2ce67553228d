// Stand-in for the e-car vendor's device-info helper: reads the SIM's number ("mobile"), subscriber
// id ("imsi") and card serial ("CID") from the telephony service, and the network state.
package com.synedex.ecarnet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    public static String getValue(Context context, String key) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String v = null;
            if ("mobile".equals(key)) {
                v = tm.getLine1Number();
            } else if ("imsi".equals(key)) {
                v = tm.getSubscriberId();
            } else if ("CID".equals(key)) {
                v = tm.getSimSerialNumber();
            }
            return v == null || v.isEmpty() ? null : v;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
}
