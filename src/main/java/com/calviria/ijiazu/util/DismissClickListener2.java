/*
 * A click handler that only dismisses the dialog it was built with; it calls no callback and
 * changes no flag.
 */
package com.calviria.ijiazu.util;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    final AlertDialog dialog;

    DismissClickListener2(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
