/*
 * Map click listener for the main screen. Plain map taps do nothing, while a tap on a point of
 * interest shows location info for its position.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/** 地图点击事件对应的Listener。 */
class MainMapClickListener implements OnMapClickListener {

    private final BaiduNaviMainActivity activity;

    MainMapClickListener(BaiduNaviMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi point) {
        boolean bRet = false;
        // Returns true for any non-null POI, even when showLocationInfo throws, because the
        // exception is only printed.
        if (point != null) {
            try {
                activity.showLocationInfo(point.getPosition(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bRet = true;
        }
        return bRet;
    }
}
