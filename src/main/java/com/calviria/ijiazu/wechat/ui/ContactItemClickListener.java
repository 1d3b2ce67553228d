/*
 * Passes a tapped contact row on to WechatBaseDialogActivity.onContactClicked.
 */
package com.calviria.ijiazu.wechat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.calviria.ijiazu.util.FoUtil;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final WechatBaseDialogActivity activity;

    ContactItemClickListener(WechatBaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        FoUtil.printLog(" Start lv_weixincontactlist.setOnItemClickListener()");
        // Only the adapter position i is forwarded. The row view and the row id l are not used.
        activity.onContactClicked(i);
    }
}
