/*
 * Long-pressing any map point on the select-point screen shows the point bubble there, with the
 * same true flag a POI tap uses.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.baidu.mapapi.map.BaiduMap.OnMapLongClickListener;
import com.baidu.mapapi.model.LatLng;

/** 地图长按事件对应的Listener。 */
class SelectPointMapLongClickListener implements OnMapLongClickListener {

    private final BaiduNaviSelectPointActivity activity;

    SelectPointMapLongClickListener(BaiduNaviSelectPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLongClick(LatLng point) {
        activity.showPointBubble(point, true);
    }
}
