/*
 * When fired, logs an error marker and then runs the owner's doNavi again for the POI captured at
 * construction.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import com.calviria.ijiazu.invokeApps.baidunavi.NaviActionListener;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.util.FoUtil;

class BaiduRouteFailCallback implements NaviActionListener {

    final NaviOperation owner;
    final PoiItem2 poi;

    BaiduRouteFailCallback(final NaviOperation owner, final PoiItem2 poi) {
        this.owner = owner;
        this.poi = poi;
    }

    @Override
    public void onAction() {
        FoUtil.printErrorLog("百度导航  CCCCB");
        owner.doNavi(poi);
    }
}
