/*
 * Reopens the address window when the map's info-window bubble is tapped, making the same call as
 * message 1 in the main handler.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;

/** 气泡在地图展示时对应的ClickListener。 */
class MainInfoWindowClickListener implements OnInfoWindowClickListener {

    private final BaiduNaviMainActivity activity;

    MainInfoWindowClickListener(BaiduNaviMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick() {
        activity.showAddressWindow();
    }
}
