/*
 * Handles cancelling an alert dialog by calling the callback's exit when one is set, then
 * dismissing the dialog.
 */
package com.calviria.ijiazu.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Like ExitDialogCancelListener, but leaves FoUtil.bindingDialogShow unchanged when the dialog is
 * cancelled.
 */
final class ExitCancelListener implements DialogInterface.OnCancelListener {
    final DialogCallback callback;
    final AlertDialog dialog;

    ExitCancelListener(DialogCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (callback != null)
            callback.exit();
        // Dismisses the dialog given to the constructor, not the dialogInterface argument.
        dialog.dismiss();
    }
}
