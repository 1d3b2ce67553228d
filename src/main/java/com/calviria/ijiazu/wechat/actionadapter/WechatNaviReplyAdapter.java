/*
 * Turns the left and right keys into cancel and send on WechatNaviReplyMaskActivity.instance. Both
 * keys run the KeyActionAdapter handler first and then act only if the static instance is
 * non-null. Every other override, initialize and release included, just calls the superclass, so
 * those keys keep base behaviour.
 */
package com.calviria.ijiazu.wechat.actionadapter;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.wechat.ui.WechatNaviReplyMaskActivity;

public class WechatNaviReplyAdapter extends KeyActionAdapter {

    @Override
    public void initialize(Context context) {
        super.initialize(context);
    }

    @Override
    public void release(Context context) {
        super.release(context);
    }

    @Override
    public void singleClick(Context context) {
        super.singleClick(context);
    }

    @Override
    public void doubleClick(Context context) {
        super.doubleClick(context);
    }

    @Override
    public void longPressed(Context context) {
        super.longPressed(context);
    }

    @Override
    public void upPressed(Context context) {
        super.upPressed(context);
    }

    @Override
    public void upLongPressed(Context context) {
        super.upLongPressed(context);
    }

    @Override
    public void downPressed(Context context) {
        super.downPressed(context);
    }

    @Override
    public void downLongPressed(Context context) {
        super.downLongPressed(context);
    }

    @Override
    public void leftPressed(Context context) {
        super.leftPressed(context);
        // Base handling has already run, so cancelReply follows it; with a null instance the key
        // gets only base behaviour.
        if (WechatNaviReplyMaskActivity.instance != null) {
            WechatNaviReplyMaskActivity.instance.cancelReply();
        }
    }

    @Override
    public void rightPressed(Context context) {
        super.rightPressed(context);
        // sendReply sits behind the same null check as cancelReply.
        if (WechatNaviReplyMaskActivity.instance != null) {
            WechatNaviReplyMaskActivity.instance.sendReply();
        }
    }
}
