/*
 * Delayed retry posted by WechatInitListener after a failed registration; it logs and calls the
 * activity's initWechat again.
 */
package com.calviria.ijiazu.activity;

import android.util.Log;

class WechatReinitTask implements Runnable {
    final WechatInitListener owner;

    WechatReinitTask(WechatInitListener paramWechatInitListener) {
        this.owner = paramWechatInitListener;
    }

    public void run() {
        Log.e("IjiazuActivity", "WechatApi.WechatRegListener re initWechat");
        this.owner.activity.initWechat();
    }
}
