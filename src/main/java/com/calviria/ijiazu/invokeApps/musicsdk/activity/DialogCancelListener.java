/*
 * Cancel listener for the delete dialog: dismisses it and clears the adapter's dialogShowing flag,
 * as the confirm and close paths also do.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MusicListAdapter adapter;
    final AlertDialog dialog;

    DialogCancelListener(MusicListAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
        adapter.dialogShowing = false;
    }
}
