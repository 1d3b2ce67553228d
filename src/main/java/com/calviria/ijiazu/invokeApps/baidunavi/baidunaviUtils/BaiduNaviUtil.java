/*
 * Exposes NaviUtil's static helpers under other method names. Every method forwards its arguments
 * unchanged to an inherited static and keeps no state of its own.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviUtil;

/**
 * The A name of navi/NaviUtil (addressList, routePlanNode, offline map, startNavi are shared).
 */
public class BaiduNaviUtil extends NaviUtil {

    public static Address getCurrentAddress() {
        // Returns whatever NaviUtil.getStartAddress returns.
        return getStartAddress();
    }

    public static String calculateDistanceKM(Address start, Address end) {
        // Returns the distance as the text built by formatDistance, not as a number.
        return formatDistance(start, end);
    }

    public static void onDownloadError(int update, int type, String error) {
        // The three arguments go to showNaviError in the same order.
        showNaviError(update, type, error);
    }

    /** Moves the camera and the my-location marker. */
    public static void locatePositionWioutZoom(BaiduMap map, LatLng position) {
        // This forwards to animateToPosition.
        animateToPosition(map, position);
    }

    /** Moves only the my-location marker. */
    public static void locatePositionWithoutMove(BaiduMap map, LatLng position) {
        // This forwards to updateLocation.
        updateLocation(map, position);
    }
}
