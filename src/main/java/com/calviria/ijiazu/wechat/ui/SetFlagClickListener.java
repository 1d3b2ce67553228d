/*
 * Sets pendingIndex to 1 and then calls onDownPressed, so the value is already in place when that
 * call runs.
 */
package com.calviria.ijiazu.wechat.ui;

import android.view.View;

class SetFlagClickListener implements View.OnClickListener {
    final WechatNewMsgActivity activity;

    SetFlagClickListener(WechatNewMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingIndex = 1;
        activity.onDownPressed();
    }
}
