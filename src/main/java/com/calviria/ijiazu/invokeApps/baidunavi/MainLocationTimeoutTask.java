/*
 * Runnable fired after a wait. If the loading layout is still visible, it posts message 4 so the
 * user hears of no search result; otherwise it does nothing.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

/** 检索超时处理。加载界面仍在显示时提示无检索结果。 */
class MainLocationTimeoutTask implements Runnable {

    private final BaiduNaviMainActivity activity;

    MainLocationTimeoutTask(BaiduNaviMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
            activity.handler.sendEmptyMessage(4);

        }
    }
}
