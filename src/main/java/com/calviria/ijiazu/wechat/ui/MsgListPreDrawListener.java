/*
 * Slides the big menu of WechatMsgActivity once, after layout has measured it and before its first
 * draw.
 */
package com.calviria.ijiazu.wechat.ui;

import android.view.ViewTreeObserver;

import com.calviria.ijiazu.util.FoUtil;

class MsgListPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final WechatMsgActivity msgActivity;
    final ViewTreeObserver observer;

    MsgListPreDrawListener(WechatMsgActivity activity, ViewTreeObserver observer) {
        msgActivity = activity;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so this runs for one draw pass only.
        observer.removeOnPreDrawListener(this);
        // The measured height is known here, before any drawing, and is passed to
        // FoUtil.slideViewY.
        int height = msgActivity.bigMenuLayout.getMeasuredHeight();
        FoUtil.slideViewY(msgActivity.bigMenuLayout, height);
        // Returning true lets the current draw pass go ahead.
        return true;
    }
}
