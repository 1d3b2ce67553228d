/*
 * Forwards the four direction keys to WechatHelpActivity.instance, each only when that static
 * reference is non-null, so keys pressed while it is null are ignored. Up and down first run the
 * KeyActionAdapter handler; left and right do not. The click and long-press overrides only call
 * the superclass.
 */
package com.calviria.ijiazu.wechat.actionadapter;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.wechat.ui.WechatHelpActivity;

public class WechatHelpAdapter extends KeyActionAdapter {

    @Override
    public void singleClick(Context context) {
        super.singleClick(context);
    }

    @Override
    public void doubleClick(Context context) {
        super.doubleClick(context);
    }

    @Override
    public void longPressed(Context context) {
        super.longPressed(context);
    }

    @Override
    public void upPressed(Context context) {
        super.upPressed(context);
        if (WechatHelpActivity.instance != null) {
            WechatHelpActivity.instance.upPressed();
        }
    }

    @Override
    public void upLongPressed(Context context) {
        super.upLongPressed(context);
    }

    @Override
    public void downPressed(Context context) {
        super.downPressed(context);
        if (WechatHelpActivity.instance != null) {
            WechatHelpActivity.instance.downPressed();
        }
    }

    @Override
    public void downLongPressed(Context context) {
        super.downLongPressed(context);
    }

    @Override
    public void leftPressed(Context context) {
        // There is no super call here, so any base left-key behaviour is replaced rather than
        // extended.
        if (WechatHelpActivity.instance != null) {
            WechatHelpActivity.instance.leftPressed();
        }
    }

    @Override
    public void rightPressed(Context context) {
        if (WechatHelpActivity.instance != null) {
            WechatHelpActivity.instance.rightPressed();
        }
    }
}
