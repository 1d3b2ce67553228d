package com.calviria.ijiazu.wechat.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calviria.ijiazu.wechat.data.WechatMsgModel;
import com.calviria.ijiazu.wechat.util.WechatMsgAdapter;

import java.util.ArrayList;

/**
 * Refreshes the open chat screen when a message is stored. The list is the chat screen's, the same
 * list the message store appends to, so this only redraws; the redraw is posted to the main
 * thread and so runs after the store has added the message.
 */
public class MyWechatMsgListener implements WechatMsgListener {
    private final WechatMsgAdapter adapter;
    private final ArrayList<WechatMsgModel> list;
    private final Context context;

    public MyWechatMsgListener(WechatMsgAdapter adapter, ArrayList<WechatMsgModel> list, Context context) {
        this.adapter = adapter;
        this.list = list;
        this.context = context;
    }

    @Override
    public void addNewWechatMsg(WechatMsgModel msg) {
        if (adapter == null || list == null || msg == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
