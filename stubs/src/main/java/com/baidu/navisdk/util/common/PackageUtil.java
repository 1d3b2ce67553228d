// Stand-in for the Baidu navigation SDK core: package information.
package com.baidu.navisdk.util.common;

public class PackageUtil {
    private static String cuid;

    public static void setCuid(String c) { cuid = c; }
    public static String getChannel() { return "0"; }
}
