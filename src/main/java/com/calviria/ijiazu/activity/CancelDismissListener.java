/*
 * When canceled, dismisses the AlertDialog passed in at construction rather than acting on the
 * DialogInterface argument.
 */
package com.calviria.ijiazu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {
    final AlertDialog dialog;
    final AboutActivity activity;

    CancelDismissListener(AboutActivity paramAboutActivity, AlertDialog paramAlertDialog) {
        this.activity = paramAboutActivity;
        this.dialog = paramAlertDialog;
    }

    public void onCancel(DialogInterface paramDialogInterface) {
        this.dialog.dismiss();
    }
}
