/*
 * Handles an account tap on IjiazuActivity and reloads the stored account on each click. With no
 * account it goes to login; otherwise it shows the device-binding dialog, whose result goes to
 * AccountDialogCallback.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.invokeApps.KeyActionManager;
import com.calviria.ijiazu.util.FoUtil;

class AccountClickListener implements View.OnClickListener {
    final IjiazuActivity activity;

    AccountClickListener(IjiazuActivity paramIjiazuActivity) {
        this.activity = paramIjiazuActivity;
    }

    public void onClick(View paramView) {
        // Read before the branch so the binding dialog is told whether a BLE link is up right now.
        boolean bleConnect = KeyActionManager.getInstance().isBleConnect();
        AccountInfo localAccountInfo = AccountManager.loadAccountInfo();
        if (localAccountInfo == null) {
            activity.openLoginFromHome();
        } else {
            FoUtil.showDeviceBindingDialog(activity, bleConnect, new AccountDialogCallback(this));
        }
    }
}
