/*
 * Close-button handler for the delete dialog: dismisses it and resets the adapter's dialogShowing
 * flag, matching the cancel and confirm paths.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final MusicListAdapter adapter;
    final AlertDialog dialog;

    DialogDismissClickListener(MusicListAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        adapter.dialogShowing = false;
    }
}
