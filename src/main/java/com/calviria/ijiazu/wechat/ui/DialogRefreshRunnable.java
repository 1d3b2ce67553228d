/*
 * When run, reloads the dialog's list by calling initListData2 on the activity.
 */
package com.calviria.ijiazu.wechat.ui;

class DialogRefreshRunnable implements Runnable {
    final WechatBaseDialogActivity activity;

    DialogRefreshRunnable(WechatBaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initListData2();
    }
}
