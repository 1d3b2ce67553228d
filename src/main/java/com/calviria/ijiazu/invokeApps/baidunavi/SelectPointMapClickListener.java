/*
 * Map click listener for the select-point screen. Plain taps are ignored, and a POI tap shows the
 * point bubble at its position.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/** 地图点击事件对应的Listener。 */
class SelectPointMapClickListener implements OnMapClickListener {

    private final BaiduNaviSelectPointActivity activity;

    SelectPointMapClickListener(BaiduNaviSelectPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public boolean onMapPoiClick(MapPoi point) {
        boolean bRet = false;
        // Returning true only for a non-null POI reports the tap as handled to the map.
        if (point != null) {
            activity.showPointBubble(point.getPosition(), true);
            bRet = true;
        }
        return bRet;
    }
}
