/*
 * Passes directional key events to the navigation dialog through its static instance field, so no
 * direct reference to the dialog is needed. Each forward checks that field for null, so a key
 * pressed while no dialog is showing does nothing beyond any base handling. Click and long-press
 * overrides only call the base adapter.
 */
package com.calviria.ijiazu.wechat.actionadapter;

import android.content.Context;
import android.os.Handler;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.wechat.ui.WechatNaviDialogActivity;

/**
 * Routes keys to the navigation dialog. Up and down run the base handler first; left and right do
 * not.
 */
public class WechatNaviActionAdapter extends KeyActionAdapter {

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
        // The static instance is null when no dialog is showing, so this check skips the dialog
        // call.
        if (WechatNaviDialogActivity.instance != null) {
            WechatNaviDialogActivity.instance.upPressed();
        }
    }

    @Override
    public void upLongPressed(Context context) {
        super.upLongPressed(context);
    }

    @Override
    public void downPressed(Context context) {
        super.downPressed(context);
        if (WechatNaviDialogActivity.instance != null) {
            WechatNaviDialogActivity.instance.downPressed();
        }
    }

    @Override
    public void downLongPressed(Context context) {
        super.downLongPressed(context);
    }

    @Override
    public void leftPressed(Context context) {
        if (WechatNaviDialogActivity.instance != null) {
            WechatNaviDialogActivity.instance.leftPressed();
        }
    }

    @Override
    public void rightPressed(Context context) {
        if (WechatNaviDialogActivity.instance != null) {
            // forward the OK key to the dialog after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the dialog may close during the 200 ms wait.
                    if (WechatNaviDialogActivity.instance != null) {
                        WechatNaviDialogActivity.instance.rightPressed();
                    }
                }
            }, 200);
        }
    }
}
