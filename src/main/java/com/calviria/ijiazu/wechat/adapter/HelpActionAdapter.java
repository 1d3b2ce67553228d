/*
 * Forwards direction keys to WechatHelpActivity.instance and skips each key when no help activity
 * is set. Right and left go to the handlers of the same name, while up and down are crossed: up
 * calls handleDownPressed and down calls handleUpPressed. Up and down run the base
 * KeyActionAdapter handling first, right and left do not, and the click and long-press overrides
 * only pass to the base.
 */
package com.calviria.ijiazu.wechat.adapter;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.wechat.ui.WechatHelpActivity;

public class HelpActionAdapter extends KeyActionAdapter
{
    @Override
    public void rightPressed(Context context)
    {
        // The instance is read on each key press, so with no help activity set the key does
        // nothing here.
        if (WechatHelpActivity.instance != null)
        {
            WechatHelpActivity.instance.handleRightPressed();
        }
    }

    @Override
    public void upPressed(Context context)
    {
        super.upPressed(context);
        if (WechatHelpActivity.instance != null)
        {
            WechatHelpActivity.instance.handleDownPressed();
        }
    }

    @Override
    public void downPressed(Context context)
    {
        super.downPressed(context);
        if (WechatHelpActivity.instance != null)
        {
            WechatHelpActivity.instance.handleUpPressed();
        }
    }

    @Override
    public void leftPressed(Context context)
    {
        if (WechatHelpActivity.instance != null)
        {
            WechatHelpActivity.instance.handleLeftPressed();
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
