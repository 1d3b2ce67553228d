/*
 * Click handler that opens OfflineMapActivity from the select-point activity with an explicit
 * intent carrying no extras.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.content.Intent;
import android.view.View;

/** 打开离线地图界面的ClickListener。 */
class SelectPointOfflineMapListener implements View.OnClickListener {

    private final BaiduNaviSelectPointActivity activity;

    SelectPointOfflineMapListener(BaiduNaviSelectPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, OfflineMapActivity.class);
        activity.startActivity(intent);
    }
}
