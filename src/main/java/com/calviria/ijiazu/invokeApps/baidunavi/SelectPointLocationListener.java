/*
 * Stores the city from each location fix under the "city" preference, or the province when the
 * city is null. It then starts a reverse geocode tagged "start" for the fix coordinates. Unlike
 * the main-screen listener, it does not move the map or stop locating.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.ReverseGeocoder;

/** 用户定位监听器，获取当前用户位置。 */
class SelectPointLocationListener implements BDLocationListener {

    private final BaiduNaviSelectPointActivity activity;

    SelectPointLocationListener(BaiduNaviSelectPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Null fixes are dropped silently.
        if (location != null) {
            String city =location.getCity();
            if(city!=null){
                PreferenceUtil.putString("city",city);
            }else{
                String privince =location.getProvince();
                if(privince!=null){
                    PreferenceUtil.putString("city",privince);
                }
            }
            ReverseGeocoder geocoder = new ReverseGeocoder("start",
                    location.getLatitude(), location.getLongitude());
            geocoder.requestReverseGeocode();
        }
    }
}
