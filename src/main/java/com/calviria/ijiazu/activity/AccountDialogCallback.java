/*
 * Receives the result of the device-binding dialog opened by AccountClickListener and reaches
 * IjiazuActivity through that listener's activity field.
 */
package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.DialogCallback;
import com.calviria.ijiazu.util.FoUtil;

class AccountDialogCallback implements DialogCallback {
    final AccountClickListener clickListener;
    AccountDialogCallback(AccountClickListener locAccountClickListener) {
        this.clickListener = locAccountClickListener;
    }

    public void exit() {
    }

    /**
     * The flag picks the binding or the unbinding toast; in both cases the activity is then asked
     * to refresh its Bluetooth state with code 22.
     */
    public void okClick(boolean paramBoolean) {
        if (paramBoolean) {
            FoUtil.showCenterToastRes(clickListener.activity, R.string.device_binding_see);
        } else {
            FoUtil.showCenterToastRes(clickListener.activity, R.string.device_unbinding_see);
        }
        this.clickListener.activity.changeBluetoothStateData(22);
    }

    public void cancelClick() {
    }
}
