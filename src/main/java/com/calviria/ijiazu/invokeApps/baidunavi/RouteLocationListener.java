/*
 * Stores the fix's city, or its province when the city is null, under preference key city. It then
 * reverse-geocodes the position tagged start, with results going to the activity's delayHandler.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.ReverseGeocoder;
import com.calviria.ijiazu.util.PreferenceUtil;

class RouteLocationListener
        implements BDLocationListener {
    final RoutePlanActivity activity;

    RouteLocationListener(RoutePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix is ignored. When both city and province are null, the stored value is left
        // unchanged.
        if (location != null) {
            String city = location.getCity();
            if (city != null) {
                PreferenceUtil.putString("city", city);
            } else {
                String province = location.getProvince();
                if (province != null) {
                    PreferenceUtil.putString("city", province);
                }
            }
            new ReverseGeocoder("start", location.getLatitude(), location.getLongitude(), this.activity.delayHandler).requestReverseGeocode();
        }
    }
}
