/*
 * Button listener that calls cancel() rather than dismiss() on the given AlertDialog, so any
 * OnCancelListener set on that dialog also runs.
 */
package com.calviria.ijiazu.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{
    final AlertDialog dialog;
    final NaviAppSelectActivity activity;

    DialogDismissClickListener(NaviAppSelectActivity paramNaviAppSelectActivity, AlertDialog paramAlertDialog)
    {
        this.activity = paramNaviAppSelectActivity;
        this.dialog = paramAlertDialog;
    }

    public void onClick(View paramView)
    {
        this.dialog.cancel();
    }
}
