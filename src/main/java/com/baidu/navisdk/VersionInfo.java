/*
 * Reports the SDK's fixed data version "4.2", API version "4.5" and a Chinese description string
 * through three static getters, with no mutable state.
 */
package com.baidu.navisdk;

public class VersionInfo {

    private static final String sDataVersion = "4.2";
    private static final String sApiVersion = "4.5";
    private static final String sVersionDesc = "百度导航Android SDK正式版V4.5";
    
    public static String getDataVersion() {
        return sDataVersion;
    }

    public static String getApiVersion() {
        return sApiVersion;
    }
    
    public static String getVersionDesc() {
        return sVersionDesc;
    }

}
