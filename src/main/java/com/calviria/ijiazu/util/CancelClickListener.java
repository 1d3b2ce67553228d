package com.calviria.ijiazu.util;

import android.app.AlertDialog;
import android.view.View;

/**
 * Calls cancelClick if there is a callback, clears FoUtil.bindingDialogShow, then dismisses the
 * dialog.
 */
final class CancelClickListener implements View.OnClickListener {
    final DialogCallback callback;
    final AlertDialog dialog;

    CancelClickListener(DialogCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (callback != null)
            callback.cancelClick();
        FoUtil.bindingDialogShow = false;
        dialog.dismiss();
    }
}
