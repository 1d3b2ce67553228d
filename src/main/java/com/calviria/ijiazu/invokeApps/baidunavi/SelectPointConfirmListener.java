/*
 * Click handler that toggles the select-point activity's preference panel on each tap.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

class SelectPointConfirmListener implements View.OnClickListener {

    private final BaiduNaviSelectPointActivity activity;

    SelectPointConfirmListener(BaiduNaviSelectPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePreferencePanel();
    }
}
