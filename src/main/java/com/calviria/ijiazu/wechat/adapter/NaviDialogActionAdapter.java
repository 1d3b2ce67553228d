/*
 * Drives WechatNaviDialogActivity from the direction keys, acting only while its static instance
 * is set. Up, down and left call the activity at once, with up and down running the base
 * KeyActionAdapter handling first. Right does not call the base. It defers the activity's
 * onRightPressed by 200 ms through NaviDialogDelayTask, which checks the instance again when it
 * runs.
 */
package com.calviria.ijiazu.wechat.adapter;

import android.content.Context;
import android.os.Handler;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.wechat.ui.WechatNaviDialogActivity;

public class NaviDialogActionAdapter extends KeyActionAdapter
{
    @Override
    public void rightPressed(Context context)
    {

        if (WechatNaviDialogActivity.instance != null)
        {

            // Add a short time wait, then call the method
            Handler handler = new Handler();
            // new Handler() binds to the calling thread's Looper, so rightPressed must run on a
            // thread that has one, and the task later runs on that same thread.
            handler.postDelayed(new NaviDialogDelayTask(this), 200);
        }
    }

    @Override
    public void upPressed(Context context)
    {
        super.upPressed(context);
        if (WechatNaviDialogActivity.instance != null)
        {
            WechatNaviDialogActivity.instance.onUpPressed();
        }
    }

    @Override
    public void downPressed(Context context)
    {
        super.downPressed(context);
        if (WechatNaviDialogActivity.instance != null)
        {
            WechatNaviDialogActivity.instance.onDownPressed();
        }
    }

    @Override
    public void leftPressed(Context context)
    {
        if (WechatNaviDialogActivity.instance != null)
        {
            WechatNaviDialogActivity.instance.onLeftPressed();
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
