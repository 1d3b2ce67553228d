/*
 * When run, plays the given text for the given user through playMsg, passing true, rather than
 * playAllMsg.
 */
package com.calviria.ijiazu.wechat.ui;

class ShowReplyRunnable implements Runnable {
    final WechatNewMsgActivity activity;
    final String text;
    final String userId;

    ShowReplyRunnable(WechatNewMsgActivity activity, String text, String userId) {
        this.activity = activity;
        this.text = text;
        this.userId = userId;
    }

    @Override
    public void run() {
        activity.playMsg(text, userId, true);
    }
}
