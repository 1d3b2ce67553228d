/*
 * Dismisses its dialog when that dialog is cancelled, for example by the back key, and does
 * nothing else.
 */
package com.calviria.ijiazu.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
    final AlertDialog dialog;

    DismissCancelListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
    }
}
