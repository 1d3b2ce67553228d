/*
 * Sets pendingIndex to 0 and then calls onDownPressed, so the value is already in place when that
 * call runs.
 */
package com.calviria.ijiazu.wechat.ui;

import android.view.View;

class ClearFlagClickListener implements View.OnClickListener {
    final WechatNewMsgActivity activity;

    ClearFlagClickListener(WechatNewMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingIndex = 0;
        activity.onDownPressed();
    }
}
