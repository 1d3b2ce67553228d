/*
 * Paged contact list that adds nothing to the base: each constructor only forwards, so contacts
 * must be supplied through the base class's data methods.
 */
package com.calviria.ijiazu.wechat.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class WechatContactsCustomView extends WechatContactsBaseView {
    private String TAG = "WechatContactsCustomView";

    public WechatContactsCustomView(Context context) {
        super(context);
    }

    public WechatContactsCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WechatContactsCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
