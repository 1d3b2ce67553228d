/*
 * On any broadcast, schedules setIsWechatLaunched(true) on the WechatAuthController singleton
 * after a delay, not at once.
 */
package com.calviria.ijiazu.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.calviria.ijiazu.wechat.auth.WechatAuthController;

public class WechatLaunchReceiver extends BroadcastReceiver {
    private static final String TAG = "WechatLaunchReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG,"[yyn]onReceive");
        // new Handler() binds to the looper of the thread running onReceive. The 100000 ms delay
        // means the flag is set about 100 seconds after the broadcast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WechatAuthController.getInstance().setIsWechatLaunched(true);
                WechatAuthController.getInstance();
            }
        }, 100000);
    }

}
