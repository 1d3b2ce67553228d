/*
 * Slides the voice bar of WechatMsgActivity once, after layout has measured it and before its
 * first draw.
 */
package com.calviria.ijiazu.wechat.ui;

import android.view.ViewTreeObserver;

import com.calviria.ijiazu.util.FoUtil;

class MsgBarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final WechatMsgActivity msgActivity;
    final ViewTreeObserver observer;

    MsgBarPreDrawListener(WechatMsgActivity activity, ViewTreeObserver observer) {
        msgActivity = activity;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so this runs for one draw pass only.
        observer.removeOnPreDrawListener(this);
        // The measured height is known here, before any drawing, and is passed to
        // FoUtil.slideViewY.
        int height = msgActivity.voiceLayout.getMeasuredHeight();
        FoUtil.slideViewY(msgActivity.voiceLayout, height);
        // Returning true lets the current draw pass go ahead.
        return true;
    }
}
