/*
 * Routes the four direction keys to the contacts screen. Each handler logs the key through
 * FoUtil.printLog before calling the same-named method on the static
 * WechatContactsActivity.instance, which must be set before any key arrives.
 */
package com.calviria.ijiazu.wechat.actionadapter;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.wechat.ui.WechatContactsActivity;

public class ContactActionAdapter extends KeyActionAdapter {
    @Override
    public void initialize(Context context) {
        // Only logs: unlike the direction handlers it reaches no activity, and it does not call
        // super.initialize.
        FoUtil.printLog("ContactActionAdapter initialize");
    }

    @Override
    public void leftPressed(Context context) {
        FoUtil.printLog("ContactActionAdapter leftPressed");
        WechatContactsActivity.instance.leftPressed();
    }

    @Override
    public void rightPressed(Context context) {
        FoUtil.printLog("ContactActionAdapter rightPressed");
        WechatContactsActivity.instance.rightPressed();
    }

    @Override
    public void downPressed(Context context) {
        FoUtil.printLog("ContactActionAdapter downPressed");
        WechatContactsActivity.instance.downPressed();
    }

    @Override
    public void upPressed(Context context) {
        FoUtil.printLog("ContactActionAdapter upPressed");
        WechatContactsActivity.instance.upPressed();
    }
}
