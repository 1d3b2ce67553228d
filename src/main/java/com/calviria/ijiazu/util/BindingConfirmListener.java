/*
 * Handles the confirm button of a bind/unbind dialog. When unbind is set, it clears the bound MAC
 * in KeyActionManager and FoUtil's stored records and sends empty values to the server; otherwise
 * FoUtil binds the current device.
 */
package com.calviria.ijiazu.util;

import android.app.AlertDialog;
import android.view.View;

import com.calviria.ijiazu.invokeApps.KeyActionManager;
import com.calviria.ijiazublctor.util.BleUtil;

final class BindingConfirmListener implements View.OnClickListener {
    final boolean unbind;
    final DialogCallback callback;
    final AlertDialog dialog;

    BindingConfirmListener(boolean unbind, DialogCallback callback, AlertDialog dialog) {
        this.unbind = unbind;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (unbind) {
            BleUtil.printErrorLog("解除绑定");
            KeyActionManager.getInstance().setBindingMac("");
            FoUtil.setBindingMacRecord("");
            FoUtil.setBindingDeviceRecord("");
            FoUtil.updateMacToServer("", "");
        } else {
            BleUtil.printErrorLog("已绑定");
            FoUtil.bindingCurrentDevices();
        }
        // State changes before the callback runs, and the callback gets true after binding and
        // false after unbinding.
        if (callback != null)
            callback.okClick(!unbind);
        FoUtil.bindingDialogShow = false;
        dialog.dismiss();
    }
}
