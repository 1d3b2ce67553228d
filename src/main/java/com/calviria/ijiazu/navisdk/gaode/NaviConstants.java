/*
 * Shared defaults: the four accepted navigation type codes, the default type and route mode, a
 * default city, and the package and display names of two map apps.
 */
package com.calviria.ijiazu.navisdk.gaode;

public class NaviConstants {
    public final static int[] naviTypes = { 2016010401, 2016010402, 2016010403, 2016010404 };

    public static int defaultNaviType = 2016010401;
    public static int defaultMode = 1;
    public static String defaultCity = "北京市";

    public static String baiduMapPackage = "com.baidu.BaiduMap";
    public static String baiduMapName = "百度地图";
    public static String amapPackage = "com.autonavi.minimap";
    public static String amapName = "高德地图";
}
