/*
 * Cancel listener for a dialog in NaviAppSelectActivity that dismisses the AlertDialog it was
 * built with. The cancel() call of DialogDismissClickListener triggers it when both are attached
 * to the same dialog.
 */
package com.calviria.ijiazu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class NaviDialogCancelListener implements DialogInterface.OnCancelListener
{
    final AlertDialog dialog;
    final NaviAppSelectActivity activity;

    NaviDialogCancelListener(NaviAppSelectActivity paramNaviAppSelectActivity, AlertDialog paramAlertDialog)
    {
        this.activity = paramNaviAppSelectActivity;
        this.dialog = paramAlertDialog;
    }

    public void onCancel(DialogInterface paramDialogInterface)
    {
        this.dialog.dismiss();
    }
}
