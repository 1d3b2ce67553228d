package com.calviria.ijiazu.wechat.adapter;

import com.calviria.ijiazu.wechat.ui.WechatNaviDialogActivity;

class NaviDialogDelayTask implements Runnable
{
    final NaviDialogActionAdapter adapter;

    NaviDialogDelayTask(NaviDialogActionAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void run()
    {
        // instance is read when the task runs, 200 ms after posting, and may be null by then.
        WechatNaviDialogActivity dialog = WechatNaviDialogActivity.instance;
        if (dialog != null)
        {
            dialog.onRightPressed();
        }
    }
}
