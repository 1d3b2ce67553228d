/*
 * Click listener for a dialog's cancel button: it notifies the optional DialogCallback through
 * cancelClick, then always dismisses the dialog, so a null callback still closes it.
 */
package com.calviria.ijiazu.util;

import android.app.AlertDialog;
import android.view.View;

final class CancelDismissListener implements View.OnClickListener {
    final DialogCallback callback;
    final AlertDialog dialog;

    CancelDismissListener(DialogCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.cancelClick();
        }
        dialog.dismiss();
    }
}
