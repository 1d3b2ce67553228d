/*
 * Paged contact list that loads its own contacts: its init override sets up the base layout and
 * then fetches every contact from the contact service.
 */
package com.calviria.ijiazu.wechat.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calviria.ijiazu.util.FoUtil;

public class WechatContactsView extends WechatContactsBaseView {
    private String TAG = "WechatContactsView";

    public WechatContactsView(Context context) {
        super(context);
    }

    public WechatContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WechatContactsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs from the base constructor; the layout setup must come first because initWXContactData
     * binds rows into the inflated item views.
     */
    @Override
    protected void init(Context context) {
        FoUtil.printLog(TAG + " init");
        super.init(context);
        super.initWXContactData();
    }

}
