/*
 * Runnable that posts message 4 to the select-point activity's handler whenever it runs, without
 * checking the screen state.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

/** 检索超时处理。 */
class SelectPointSearchTimeoutTask implements Runnable {

    private final BaiduNaviSelectPointActivity activity;

    SelectPointSearchTimeoutTask(BaiduNaviSelectPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(4);
    }
}
