/*
 * Routes a tap on the account center entry of IjiazuActivity. If an account was passed in, it logs
 * an analytics event and opens the account-info edit screen; otherwise it opens the login screen.
 */
package com.calviria.ijiazu.activity;

import android.content.Intent;
import android.view.View;

import com.calviria.ijiazu.accountmgr.AccountInfoEditActivity;
import com.calviria.ijiazu.accountmgr.LoginActivity;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.util.AnalyticsUtil;

class AccountCenterClickListener implements View.OnClickListener {
    final IjiazuActivity activity;
    /**
     * Set once in the constructor, so a later login or logout is not seen until a new listener is
     * built.
     */
    final AccountInfo accountInfo;
    AccountCenterClickListener(IjiazuActivity paramIjiazuActivity, AccountInfo paramAccountInfo) {
        this.activity = paramIjiazuActivity;
        this.accountInfo = paramAccountInfo;
    }
    public void onClick(View paramView) {
        if (this.accountInfo != null) {
            AnalyticsUtil.onEvent(activity, "个人中心", "个人中心");
            Intent localIntent2 = new Intent(activity.getApplicationContext(), AccountInfoEditActivity.class);
            activity.startActivity(localIntent2);
        } else {
            Intent localIntent1 = new Intent(activity.getApplicationContext(), LoginActivity.class);
            activity.startActivity(localIntent1);
        }

    }
}
