// Stand-in for the Baidu map SDK's SDKInitializer: remembers that the SDK was set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
    public static final String SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR = "network error";
    private static Context context;

    public static void initialize(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
