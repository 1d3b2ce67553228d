/*
 * Closes the new-message dialog when a message with what 2015112599 arrives. It takes the same
 * broadcast-and-finish steps as CancelClickListener but does not touch playback.
 */
package com.calviria.ijiazu.wechat.ui;

import android.os.Handler;
import android.os.Message;

import com.calviria.ijiazu.speech.log.SpeechUtils;

class CancelTimeHandler extends Handler {
    final WechatNewMsgActivity activity;

    CancelTimeHandler(WechatNewMsgActivity activity) {
        // Handler() binds to the looper of the thread that constructs it, so handleMessage runs
        // there.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        SpeechUtils.log("[wechat_debug]WechatNewMsgActivity", " timeHandler run");
        // A null message, or any what other than 2015112599, is logged and otherwise ignored.
        if (message != null) {
            switch (message.what) {
            case 2015112599:
                activity.needExitAnim = false;
                activity.sendBroadcastAction("com.weixin.wxmsg.ui.cancel", activity.currentUserId);
                activity.finishDialog();
                break;
            }
        }
    }
}
