/*
 * Handles a location fix on the main navigation map. It stores the city in preferences, or the
 * province as a fallback, and starts a reverse geocode tagged "start" for the point. It then
 * centres the map on the point at zoom 16, shows the user's location marker with the fix's
 * accuracy and direction, and finally asks the activity's locationWaiter to stop locating.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.ReverseGeocoder;

/** 用户定位监听器，获取当前用户位置。 */
class MainLocationListener implements BDLocationListener {

    private final BaiduNaviMainActivity activity;

    MainLocationListener(BaiduNaviMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location is dropped without a message, and the locationWaiter is not stopped in
        // that case.
        if (location != null) {

            FoUtil.printErrorLog("导航 MyLocationListenner");
            String city =location.getCity();
            // The province fills the "city" key only when the city is null; if both are null, the
            // value stored earlier stays.
            if(city!=null){
                PreferenceUtil.putString("city",city);
            }else{
                String privince =location.getProvince();
                if(privince!=null){
                    PreferenceUtil.putString("city",privince);
                }
            }
            ReverseGeocoder geocoder = new ReverseGeocoder("start", location.getLatitude(), location
                    .getLongitude());
            geocoder.requestReverseGeocode();
            LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(current, 16.0F);
            activity.baiduMap.animateMapStatus(update);

            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
            .accuracy(location.getRadius())
            .direction(location.getDirection()).latitude(location.getLatitude())
            .longitude(location.getLongitude()).build();
            // 设置定位数据
            activity.baiduMap.setMyLocationEnabled(true);
            activity.baiduMap.setMyLocationData(locData);

            // Stopping comes last, after the map camera and marker have been updated from this
            // fix.
            activity.locationWaiter.stopLocation();
            FoUtil.printErrorLog("导航 MyLocationListenner end========================");
        }
    }
}
