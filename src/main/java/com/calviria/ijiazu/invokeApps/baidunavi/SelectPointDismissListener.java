/*
 * Click handler that dismisses whatever dialog is held in the select-point activity's dialog
 * field.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

/** ClickListener，关闭弹窗。 */
class SelectPointDismissListener implements View.OnClickListener {

    private final BaiduNaviSelectPointActivity activity;

    SelectPointDismissListener(BaiduNaviSelectPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
