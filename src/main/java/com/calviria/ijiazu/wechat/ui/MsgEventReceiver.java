package com.calviria.ijiazu.wechat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MsgEventReceiver extends BroadcastReceiver {
    final WechatMsgActivity activity;

    MsgEventReceiver(WechatMsgActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing eventType gives -1. MsgEventRunnable matches no case for it, so it is ignored.
        int i = intent.getIntExtra("eventType", -1);
        activity.runOnUiThread(new MsgEventRunnable(this, i));
    }
}
