/*
 * Serves as the reply callback for WechatNaviReplyMaskActivity. Actions are only logged, and each
 * volume report updates the record icon through VolumeIconRunnable.
 */
package com.calviria.ijiazu.wechat.ui;

import android.os.Handler;
import android.util.Log;

import com.calviria.ijiazu.wechat.listener.ReplyCallback;

class NaviReplyListener implements ReplyCallback {
    final WechatNaviReplyMaskActivity activity;

    NaviReplyListener(WechatNaviReplyMaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void sendReplyAction(int action) {
        Log.e(WechatNaviReplyMaskActivity.LOG_TAG, (new StringBuilder(" -- action -- ")).append(action).toString());
    }

    /**
     * Posts to a Handler on the main looper, so the icon change runs on the main thread whichever
     * thread reports the volume.
     */
    @Override
    public void setReplyVolume(int volume) {
        (new Handler(activity.getMainLooper())).post(new VolumeIconRunnable(this, volume));
    }
}
