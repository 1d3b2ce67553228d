/*
 * Route-plan callback for GeoNaviLauncher: when the navigator opens it clears BNavigatorActivity's
 * routing flag and stops the owner's location client, and a failed plan is ignored.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

import android.util.Log;

import com.baidu.navisdk.adapter.BaiduNaviManager.RoutePlanListener;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;

class NaviJumpListener implements RoutePlanListener {
    final GeoNaviLauncher owner;

    NaviJumpListener(GeoNaviLauncher outer) {
        owner = outer;
    }

    @Override
    public void onJumpToNavigator() {
        Log.d(GeoNaviLauncher.tag, "[ijiazu_debug]onJumpToNavigator");
        BNavigatorActivity.setRouting(false);
        owner.stopLocation();
    }

    @Override
    public void onRoutePlanFailed() {

    }
}
