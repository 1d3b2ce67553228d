/*
 * Handles the go button of the welcome authorization dialog: it asks WechatAuthController to check
 * token validity, passing true, then closes the dialog.
 */
package com.calviria.ijiazu.ui.dialog;

import android.view.View;

import com.calviria.ijiazu.wechat.api.WechatAuthController;

class AuthClickListener implements View.OnClickListener{
    
    final WelcomeAuthDialog dialog;

    AuthClickListener(WelcomeAuthDialog authDialog) {
        super();
        dialog = authDialog;
    }

    @Override
    public void onClick(View v) {
        WechatAuthController.getInstance().checkTokenValidity(true);
        dialog.dismiss();
    }

}
