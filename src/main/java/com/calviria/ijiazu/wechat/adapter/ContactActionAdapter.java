/*
 * Routes the four direction keys to the handlers on the static WechatContactsActivity.instance and
 * logs each key through FoUtil. The instance is used without a null test, so it must be set
 * whenever this adapter receives keys.
 */
package com.calviria.ijiazu.wechat.adapter;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.wechat.ui.WechatContactsActivity;

public class ContactActionAdapter extends KeyActionAdapter
{
    @Override
    public void initialize(Context context)
    {
        // Unlike the key handlers, initialize only logs and does not touch the contacts activity.
        FoUtil.printLog("ContactActionAdapter initialize");
    }

    @Override
    public void upPressed(Context context)
    {
        FoUtil.printLog("ContactActionAdapter upPressed");
        WechatContactsActivity.instance.handleUpPressed();
    }

    @Override
    public void downPressed(Context context)
    {
        FoUtil.printLog("ContactActionAdapter downPressed");
        WechatContactsActivity.instance.handleDownPressed();
    }

    @Override
    public void leftPressed(Context context)
    {
        FoUtil.printLog("ContactActionAdapter leftPressed");
        WechatContactsActivity.instance.handleLeftPressed();
    }

    @Override
    public void rightPressed(Context context)
    {
        FoUtil.printLog("ContactActionAdapter rightPressed");
        WechatContactsActivity.instance.handleRightPressed();
    }
}
