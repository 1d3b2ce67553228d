/*
 * On cancel, dismisses the dialog held in the activity's own dialog field, not the DialogInterface
 * argument it receives.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.content.DialogInterface;

/** 弹窗取消时关闭弹窗。 */
class SelectPointCancelListener implements DialogInterface.OnCancelListener {

    private final BaiduNaviSelectPointActivity activity;

    SelectPointCancelListener(BaiduNaviSelectPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.dialog.dismiss();
    }
}
