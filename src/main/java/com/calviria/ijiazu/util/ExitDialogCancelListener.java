package com.calviria.ijiazu.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * On cancel, calls exit if there is a callback, then clears FoUtil.bindingDialogShow before
 * dismissing the dialog.
 */
final class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
    final DialogCallback callback;
    final AlertDialog dialog;

    ExitDialogCancelListener(DialogCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (callback != null)
            callback.exit();
        FoUtil.bindingDialogShow = false;
        dialog.dismiss();
    }
}
