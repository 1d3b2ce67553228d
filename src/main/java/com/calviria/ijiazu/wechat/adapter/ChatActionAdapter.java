/*
 * Routes the four direction keys to the handlers on the static WechatMsgActivity.instance and logs
 * each key through FoUtil. The instance is used without a null test, so it must be set whenever
 * this adapter receives keys.
 */
package com.calviria.ijiazu.wechat.adapter;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.wechat.ui.WechatMsgActivity;

public class ChatActionAdapter extends KeyActionAdapter
{
    @Override
    public void initialize(Context context)
    {
        // Unlike the key handlers, initialize only logs and does not touch the activity.
        FoUtil.printLog("ChatActionAdapter initialize");
    }

    @Override
    public void upPressed(Context context)
    {
        FoUtil.printLog("ChatActionAdapter upPressed");
        WechatMsgActivity.instance.handleUpPressed();
    }

    @Override
    public void downPressed(Context context)
    {
        FoUtil.printLog("ChatActionAdapter downPressed");
        WechatMsgActivity.instance.handleDownPressed();
    }

    @Override
    public void leftPressed(Context context)
    {
        FoUtil.printLog("ChatActionAdapter leftPressed");
        WechatMsgActivity.instance.handleLeftPressed();
    }

    @Override
    public void rightPressed(Context context)
    {
        FoUtil.printLog("ChatActionAdapter rightPressed");
        WechatMsgActivity.instance.handleRightPressed();
    }
}
