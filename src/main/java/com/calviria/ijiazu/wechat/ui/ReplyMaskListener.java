/*
 * Serves as the reply callback for WechatReplyMaskActivity. Actions are only logged, and each
 * volume report updates the voice icon through ReplyVolumeRunnable.
 */
package com.calviria.ijiazu.wechat.ui;

import android.os.Handler;
import android.util.Log;

import com.calviria.ijiazu.wechat.listener.ReplyCallback;

class ReplyMaskListener implements ReplyCallback {
    final WechatReplyMaskActivity activity;

    ReplyMaskListener(WechatReplyMaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void sendReplyAction(int action) {
        Log.e(WechatReplyMaskActivity.TAG, (new StringBuilder(" -- action -- ")).append(action).toString());
    }

    /**
     * Posts to a Handler on the main looper, so the icon change runs on the main thread whichever
     * thread reports the volume.
     */
    @Override
    public void setReplyVolume(int volume) {
        (new Handler(activity.getMainLooper())).post(new ReplyVolumeRunnable(this, volume));
    }
}
