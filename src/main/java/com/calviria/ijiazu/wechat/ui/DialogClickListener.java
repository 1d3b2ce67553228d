/*
 * Any click on the view this is attached to advances the dialog by calling skipToNext.
 */
package com.calviria.ijiazu.wechat.ui;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
    final WechatBaseDialogActivity activity;

    DialogClickListener(WechatBaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.skipToNext();
    }
}
