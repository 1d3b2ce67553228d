package com.calviria.ijiazu.wechat.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.wechat.data.UserData;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;

/**
 * Where WeChat tells the registered app of a new message (sender id and count); the message
 * service then fetches and handles it. Registered while the app is WeChat's message listener.
 */
public class WechatMsgReceiver extends BroadcastReceiver {
    public static final String ACTION_NEW_MSG = "com.tencent.mm.openapi.ACTION_NEW_MSG";

    @Override
    public void onReceive(Context context, Intent intent) {
        String userId = intent.getStringExtra("userId");
        SpeechUtils.printLog("[wechat_debug]WechatMsgReceiver", "new msg from " + userId);
        if (userId != null) {
            WechatServiceFactory.getWechatMsgService().receiveWechatMsg(
                    new UserData(userId, intent.getIntExtra("count", 0)));
        }
    }
}
