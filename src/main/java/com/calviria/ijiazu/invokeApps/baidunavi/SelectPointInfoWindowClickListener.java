/*
 * Tapping the map bubble on the select-point screen shows the search result, the same call that
 * handler message 1 makes.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;

/** 气泡在地图展示时对应的ClickListener。 */
class SelectPointInfoWindowClickListener implements OnInfoWindowClickListener {

    private final BaiduNaviSelectPointActivity activity;

    SelectPointInfoWindowClickListener(BaiduNaviSelectPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick() {
        activity.showSearchResult();
    }
}
