/*
 * Turns the left and right keys into cancel and send on WechatReplyMaskActivity.instance,
 * recording an analytics event through TCAgentUtil.onEvent before each call. Both keys run the
 * KeyActionAdapter handler first and act only while the static instance is non-null. All remaining
 * overrides, initialize and release included, defer entirely to the superclass.
 */
package com.calviria.ijiazu.wechat.actionadapter;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.wechat.ui.WechatReplyMaskActivity;

public class WechatReplyAdapter extends KeyActionAdapter {
    private static final String TAG = "WechatReplyAdapter";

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
        // The event is recorded only when a reply screen instance exists, so a press with none
        // leaves no event.
        if (WechatReplyMaskActivity.instance != null) {
            TCAgentUtil.onEvent("38取消回复", "返回键");
            WechatReplyMaskActivity.instance.cancelReply();
        }

    }

    @Override
    public void rightPressed(Context context) {
        // This is logged before the null check, so it appears even when no reply screen instance
        // exists.
        SpeechUtils.printLog(TAG, "rightPressed");
        super.rightPressed(context);
        if (WechatReplyMaskActivity.instance != null) {
            TCAgentUtil.onEvent("38发送回复", "OK键");
            WechatReplyMaskActivity.instance.sendReply();
        }
    }
}
