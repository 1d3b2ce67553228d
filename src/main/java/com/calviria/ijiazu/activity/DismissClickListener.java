/*
 * Click handler that closes the activity's unsupportedDialog and resets unsupportedShown, the same
 * two steps the cancel listener performs.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final IjiazuActivity activity;

    DismissClickListener(IjiazuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.unsupportedDialog.dismiss();
        activity.unsupportedShown = false;
    }
}
