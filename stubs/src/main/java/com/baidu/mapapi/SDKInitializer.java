// Stand-in for the Baidu map SDK's SDKInitializer: remembers that the SDK was set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

}
