/*
 * Maps keys to the new-message screen while WechatNewMsgActivity.instance is set. Up, down, left
 * and right are forwarded to it, and up, left and right also record analytics events through
 * TCAgentUtil.onEvent. When the instance is null, only the right key acts, asking
 * WechatMsgController to fetch new messages; up and down then get only base handling, and left
 * does nothing. The click and long-press overrides only call KeyActionAdapter.
 */
package com.calviria.ijiazu.wechat.actionadapter;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.wechat.controller.WechatMsgController;
import com.calviria.ijiazu.wechat.ui.WechatNewMsgActivity;

public class WechatActionAdapter extends KeyActionAdapter {
    private static final String TAG = "WechatActionAdapter";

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
        // Base handling runs first. The forward happens only while the screen instance is
        // non-null, so a key pressed while it is null is dropped after the base handling.
        if (WechatNewMsgActivity.instance != null) {
            TCAgentUtil.onEvent("38重播", "上键");
            WechatNewMsgActivity.instance.upPressed();
        }
    }

    @Override
    public void upLongPressed(Context context) {
        super.upLongPressed(context);
    }

    @Override
    public void downPressed(Context context) {
        super.downPressed(context);
        if (WechatNewMsgActivity.instance != null) {
            WechatNewMsgActivity.instance.downPressed();
        }
    }

    @Override
    public void downLongPressed(Context context) {
        super.downLongPressed(context);
    }

    @Override
    public void leftPressed(Context context) {
        // Unlike up and down, left and right skip the superclass handler.
        if (WechatNewMsgActivity.instance != null) {
            TCAgentUtil.onEvent("38忽略", "返回键");
            WechatNewMsgActivity.instance.leftPressed();
        }
    }

    @Override
    public void rightPressed(Context context) {
        if (WechatNewMsgActivity.instance != null) {
            SpeechUtils.printLog(TAG, "rightPressed foreground.. ");
            TCAgentUtil.onEvent("38播放", "OK按钮");
            TCAgentUtil.onEvent("38回复", "OK键");
            WechatNewMsgActivity.instance.rightPressed();
        } else {
            // No new-message screen instance exists, so the right key triggers a new-message fetch
            // instead.
            SpeechUtils.printLog(TAG, "rightPressed background.. ");
            WechatMsgController.getInstance().needGetNewMsg();
        }
    }
}
