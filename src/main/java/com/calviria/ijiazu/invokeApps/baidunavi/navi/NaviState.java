/*
 * Process-wide static navigation flags: whether navigation is running, its destination, whether
 * isEcarNavi applies, and a distance-time string. Setters simply overwrite the fields, with no
 * synchronisation between threads.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

public class NaviState {
    //是否在导航
    private static boolean isNavi = false;
    //导航目的地
    private static String naviTo = null;
    //车联网导航
    private static boolean isEcarNavi = false;

    /**
     * Starts as an empty string, while naviTo starts as null.
     */
    private static String distanceTime = "";

    public static boolean isNaviActive() {
        return isNavi;
    }

    public static String getNaviTo() {
        return naviTo;
    }

    public static boolean isEcarNaviActive() {
        return isEcarNavi;
    }

    public static void setDistanceTime(String distanceTime) {
        NaviState.distanceTime = distanceTime;
    }

    public static void setIsEcarNavi(boolean isEcarNavi) {
        NaviState.isEcarNavi = isEcarNavi;
    }

    public static void setIsNavi(boolean isNavi) {
        NaviState.isNavi = isNavi;
    }

    public static void setNaviTo(String naviTo) {
        NaviState.naviTo = naviTo;
    }


}
