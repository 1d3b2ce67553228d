// Stand-in for the Baidu navigation SDK core: device information for statistics.
package com.baidu.navisdk.vi;

import android.os.Build;

public class VDeviceAPI {
    public static String getPhoneType() { return Build.MODEL == null ? "" : Build.MODEL; }
    public static String getAppPackageVersion() { return "1.0"; }
    public static String getAppPackageName() { return "com.calviria.ijiazu"; }
    public static String getSDKVersion() { return "3.1.0"; }
    public static int getCurrentNetworkType() { return 1; }
}
