/*
 * Handles cancellation of the activity's unsupportedDialog, such as by the back key, by dismissing
 * it and clearing the activity's unsupportedShown flag.
 */
package com.calviria.ijiazu.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final IjiazuActivity activity;

    DialogCancelListener(IjiazuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        //close on other conditions, like back key is pressed
        activity.unsupportedDialog.dismiss();
        // This flag is cleared here as well as in the click listeners, so it stays false however
        // the dialog closes.
        activity.unsupportedShown = false;
    }
}
