/*
 * Turns keys into actions on the new-message screen, WechatNewMsgActivity, and records
 * AnalyticsUtil events for several of them. Right has two modes: with the activity set it records
 * two events and calls onRightPressed, and with none it asks the WechatMsgController singleton for
 * new messages. Up calls onUpPressed, down calls onUpPressedHint and left calls onOkPressed, and
 * none of these does anything without the activity. Up and down run the base handling first, left
 * does not.
 */
package com.calviria.ijiazu.wechat.adapter;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.AnalyticsUtil;
import com.calviria.ijiazu.wechat.cache.WechatMsgController;
import com.calviria.ijiazu.wechat.ui.WechatNewMsgActivity;

public class NewMsgActionAdapter extends KeyActionAdapter
{
    @Override
    public void rightPressed(Context context)
    {
        // A null instance is taken as the app being in the background, so the right key still does
        // something there.
        if (WechatNewMsgActivity.instance != null)
        {
            SpeechUtils.log("WechatActionAdapter", "rightPressed foreground.. ");
            // One press counts toward two separate analytics events.
            AnalyticsUtil.onEventWithAppContext("38播放", "OK按钮");
            AnalyticsUtil.onEventWithAppContext("38回复","OK键");
            WechatNewMsgActivity.instance.onRightPressed();
        }
        else
        {
            // In background..

            SpeechUtils.log("WechatActionAdapter", "rightPressed background.. ");
            WechatMsgController.getInstance().requestNewMsg();

        }
    }

    @Override
    public void upPressed(Context context)
    {
        super.upPressed(context);
        if (WechatNewMsgActivity.instance != null)
        {
            AnalyticsUtil.onEventWithAppContext("38重播","上键");
            WechatNewMsgActivity.instance.onUpPressed();
        }
    }

    @Override
    public void downPressed(Context context)
    {
        // Down runs the base handling but, unlike up, records no analytics event.
        super.downPressed(context);
        if (WechatNewMsgActivity.instance != null)
        {
            WechatNewMsgActivity.instance.onUpPressedHint();
        }
    }

    @Override
    public void leftPressed(Context context)
    {
        if (WechatNewMsgActivity.instance != null)
        {
            AnalyticsUtil.onEventWithAppContext("38忽略", "返回键");
            WechatNewMsgActivity.instance.onOkPressed();
        }
    }

    @Override
    public void singleClick(Context context)
    {
        super.singleClick(context);
    }

    @Override
    public void doubleClick(Context context)
    {
        super.doubleClick(context);
    }

    @Override
    public void longPressed(Context context)
    {
        super.longPressed(context);
    }

    @Override
    public void upLongPressed(Context context)
    {
        super.upLongPressed(context);
    }

    @Override
    public void downLongPressed(Context context)
    {
        super.downLongPressed(context);
    }
}
