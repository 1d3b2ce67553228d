/*
 * Maps keys on the reply mask to WechatNaviReplyMaskActivity: right sends the reply and left
 * cancels it. Each runs after the base KeyActionAdapter handling and only while the static
 * instance is set. Every other override, initialize and release included, only passes to the base
 * class.
 */
package com.calviria.ijiazu.wechat.adapter;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.wechat.ui.WechatNaviReplyMaskActivity;

public class NaviReplyMaskActionAdapter extends KeyActionAdapter
{
    @Override
    public void initialize(Context context)
    {
        super.initialize(context);
    }

    @Override
    public void rightPressed(Context context)
    {
        super.rightPressed(context);
        // The base handler runs first, so its effect happens even when no reply mask is open.
        if (WechatNaviReplyMaskActivity.instance != null)
        {
            WechatNaviReplyMaskActivity.instance.sendReply();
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
        // Cancelling keeps the same order: base handling first, then cancelReply if the activity
        // is present.
        if (WechatNaviReplyMaskActivity.instance != null)
        {
            WechatNaviReplyMaskActivity.instance.cancelReply();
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
