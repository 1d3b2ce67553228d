/*
 * Handles the reply button. It records an analytics event and then calls onDownPressed.
 */
package com.calviria.ijiazu.wechat.ui;

import android.view.View;

import com.calviria.ijiazu.util.AnalyticsUtil;

class ReplyClickListener implements View.OnClickListener {
    final WechatNewMsgActivity activity;

    ReplyClickListener(WechatNewMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsUtil.onEvent(activity.context, "收微信", "回复按钮");
        // Unlike PlayClickListener, no voice input is started before onDownPressed.
        activity.onDownPressed();
    }
}
