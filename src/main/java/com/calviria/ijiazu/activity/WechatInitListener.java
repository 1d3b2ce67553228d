/*
 * Callback for the registration started by WechatInitRetryTask. Success turns off
 * wechatRetryEnabled and calls validateWechat; failure posts WechatReinitTask on mainHandler after
 * 12000 ms.
 */
package com.calviria.ijiazu.activity;

import android.util.Log;

import com.calviria.ijiazu.wechat.api.listener.InitCallback;

class WechatInitListener implements InitCallback {
    final IjiazuActivity activity;

    WechatInitListener(IjiazuActivity paramIjiazuActivity) {
        this.activity = paramIjiazuActivity;
    }

    public void onInit(boolean paramBoolean) {
        Log.e("IjiazuActivity", "WechatApi.WechatRegListener result:" + paramBoolean);
        if (paramBoolean) {
            this.activity.wechatRetryEnabled = false;
            this.activity.validateWechat();
            return;
        }
        this.activity.mainHandler.postDelayed(new WechatReinitTask(this), 12000L);
    }
}
