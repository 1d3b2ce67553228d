/*
 * Receives broadcasts that carry an int "eventType" extra and hands each value to a
 * MsgEventRunnable run through the activity's runOnUiThread.
 */
package com.calviria.ijiazu.wechat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MsgEventReceiver extends BroadcastReceiver {
    final WechatMsgActivity activity;

    MsgEventReceiver(WechatMsgActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the extra is missing the value is -1, which matches no case in MsgEventRunnable, so
        // nothing changes.
        int eventType = intent.getIntExtra("eventType", -1);
        activity.runOnUiThread(new MsgEventRunnable(this, eventType));
    }
}
