/*
 * Registers the activity's message listener with WechatAuthController and counts attempts in the
 * activity's wechatRetryCount. Each registration reports back through a new WechatInitListener.
 */
package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.wechat.api.WechatAuthController;

class WechatInitRetryTask implements Runnable {
    final IjiazuActivity activity;

    WechatInitRetryTask(IjiazuActivity paramIjiazuActivity) {
        this.activity = paramIjiazuActivity;
    }

    public void run() {
        // The check comes before the increment, so a count of 5 still registers (becoming 6), and
        // a count of 6 stops the retries.
        if (this.activity.wechatRetryCount > 5) {
            SpeechUtils.log("IjiazuActivity", "WechatApi.WechatRegListener return");
            return;
        }
        this.activity.wechatRetryCount = (1 + this.activity.wechatRetryCount);
        SpeechUtils.log("IjiazuActivity", "init wechat wx_retry = " + this.activity.wechatRetryCount);
        WechatAuthController.getInstance().registerMsgListener(this.activity, new WechatInitListener(this.activity));
    }
}
