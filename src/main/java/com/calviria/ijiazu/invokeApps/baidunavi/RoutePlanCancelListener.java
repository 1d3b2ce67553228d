/*
 * When the dialog is cancelled, ends navigation through RoutePlanActivity.finishNavi without
 * finishing the activity itself.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.content.DialogInterface;

class RoutePlanCancelListener implements DialogInterface.OnCancelListener {
    final RoutePlanActivity activity;

    RoutePlanCancelListener(RoutePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RoutePlanActivity.finishNavi();
    }
}
