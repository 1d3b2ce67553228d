/*
 * Runnable that finishes the navigation screen held in BNavigatorActivity.instance and then sets
 * NaviState's isEcarNavi flag to false.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviState;

/**
 * 关闭导航页面
 * 
 *
 */
class FinishNaviRunnable implements Runnable {
    final BaiduNaviAdapter owner;

    FinishNaviRunnable(BaiduNaviAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BNavigatorActivity.instance.finish();
        NaviState.setIsEcarNavi(false);
    }

}
