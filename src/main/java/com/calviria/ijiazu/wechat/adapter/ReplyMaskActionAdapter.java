/*
 * Maps keys on the reply mask to WechatReplyMaskActivity: right sends the reply and left cancels
 * it. Each runs after the base KeyActionAdapter handling and only while the static instance is
 * set, and each records an analytics event just before its action. Right also logs through
 * SpeechUtils before anything else. The remaining overrides, initialize and release included, only
 * pass to the base class.
 */
package com.calviria.ijiazu.wechat.adapter;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.AnalyticsUtil;
import com.calviria.ijiazu.wechat.ui.WechatReplyMaskActivity;

public class ReplyMaskActionAdapter extends KeyActionAdapter
{
    @Override
    public void initialize(Context context)
    {
        super.initialize(context);
    }

    @Override
    public void rightPressed(Context context)
    {
        SpeechUtils.log("WechatReplyAdapter","rightPressed");
        super.rightPressed(context);
        // The event is recorded only when the activity exists, so a press with no mask open leaves
        // no analytics record.
        if (WechatReplyMaskActivity.instance != null)
        {
            AnalyticsUtil.onEventWithAppContext("38发送回复","OK键");
            WechatReplyMaskActivity.instance.sendReply();
        }
    }

    @Override
    public void upPressed(Context context)
    {
        super.upPressed(context);
    }

    @Override
    public void downPressed(Context context)
    {
        super.downPressed(context);
    }

    @Override
    public void leftPressed(Context context)
    {
        super.leftPressed(context);
        // Left keeps the same order as right: base handling first, then the event and cancel.
        if (WechatReplyMaskActivity.instance != null)
        {
            AnalyticsUtil.onEventWithAppContext("38取消回复","返回键");
            WechatReplyMaskActivity.instance.cancel();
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

    @Override
    public void release(Context context)
    {
        super.release(context);
    }
}
