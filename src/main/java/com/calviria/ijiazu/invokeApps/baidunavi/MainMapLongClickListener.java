/*
 * Long-pressing any map point shows location info for it, passing the same true flag that a POI
 * tap in the click listener uses.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.baidu.mapapi.map.BaiduMap.OnMapLongClickListener;
import com.baidu.mapapi.model.LatLng;

/** 地图长按事件对应的Listener。 */
class MainMapLongClickListener implements OnMapLongClickListener {

    private final BaiduNaviMainActivity activity;

    MainMapLongClickListener(BaiduNaviMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLongClick(LatLng point) {
        activity.showLocationInfo(point, true);
    }
}
