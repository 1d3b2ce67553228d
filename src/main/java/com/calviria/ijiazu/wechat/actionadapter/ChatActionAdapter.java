/*
 * Routes the four direction keys to the chat screen. Each handler logs the key through
 * FoUtil.printLog, then calls the same-named method on the static WechatMsgActivity.instance, so
 * that activity must have set instance before a key arrives.
 */
package com.calviria.ijiazu.wechat.actionadapter;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.wechat.ui.WechatMsgActivity;

public class ChatActionAdapter extends KeyActionAdapter {
    @Override
    public void initialize(Context context) {
        // Only logs; it does not call super.initialize.
        FoUtil.printLog("ChatActionAdapter initialize");
    }

    @Override
    public void leftPressed(Context context) {
        FoUtil.printLog("ChatActionAdapter leftPressed");
        WechatMsgActivity.instance.leftPressed();
    }

    @Override
    public void rightPressed(Context context) {
        FoUtil.printLog("ChatActionAdapter rightPressed");
        WechatMsgActivity.instance.rightPressed();
    }

    @Override
    public void downPressed(Context context) {
        FoUtil.printLog("ChatActionAdapter downPressed");
        WechatMsgActivity.instance.downPressed();
    }

    @Override
    public void upPressed(Context context) {
        FoUtil.printLog("ChatActionAdapter upPressed");
        WechatMsgActivity.instance.upPressed();
    }
}
