/*
 * Force-quits route guidance through BNRouteGuideManager without a confirmation dialog, then
 * finishes the BNavigatorActivity instance and sets NaviState's isEcarNavi flag to false, in that
 * order.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviState;

/**
 * 强制退出导航
 * 
 *
 */
class QuitNaviRunnable implements Runnable {
    final BaiduNaviAdapter owner;

    QuitNaviRunnable(BaiduNaviAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BNRouteGuideManager.getInstance().forceQuitNaviWithoutDialog();
        BNavigatorActivity.instance.finish();
        NaviState.setIsEcarNavi(false);
    }
}
