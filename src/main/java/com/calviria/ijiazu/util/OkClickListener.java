package com.calviria.ijiazu.util;

import android.app.AlertDialog;
import android.view.View;

/**
 * Always passes true to okClick and, unlike CancelClickListener, does not reset
 * FoUtil.bindingDialogShow.
 */
final class OkClickListener implements View.OnClickListener {
    final DialogCallback callback;
    final AlertDialog dialog;

    OkClickListener(DialogCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (callback != null)
            callback.okClick(true);
        dialog.dismiss();
    }
}
