/*
 * Finishes the BNavigatorActivity when the SDK reports that route guidance has ended. Other
 * actions are ignored.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.baidu.navisdk.adapter.BNRouteGuideManager;

class NavigationEndListener
        implements BNRouteGuideManager.OnNavigationListener {
    final BNavigatorActivity activity;

    NavigationEndListener(BNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNaviGuideEnd() {
        this.activity.finish();
    }

    @Override
    public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
    }
}
