/*
 * TimerTask that posts message 5 to the activity's handler, so the start-point refresh runs on the
 * handler's looper instead of the timer thread.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import java.util.TimerTask;

/** 定位刷新时候的操作代码。 */
class SelectPointRefreshTask extends TimerTask {

    private final BaiduNaviSelectPointActivity activity;

    SelectPointRefreshTask(BaiduNaviSelectPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(5);
    }
}
