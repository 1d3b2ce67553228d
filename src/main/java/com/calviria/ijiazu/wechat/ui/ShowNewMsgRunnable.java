/*
 * When run, plays all of the given text for the given user through playAllMsg, passing true.
 */
package com.calviria.ijiazu.wechat.ui;

class ShowNewMsgRunnable implements Runnable {
    final WechatNewMsgActivity activity;
    final String text;
    final String userId;

    ShowNewMsgRunnable(WechatNewMsgActivity activity, String text, String userId) {
        this.activity = activity;
        this.text = text;
        this.userId = userId;
    }

    @Override
    public void run() {
        activity.playAllMsg(text, userId, true);
    }
}
