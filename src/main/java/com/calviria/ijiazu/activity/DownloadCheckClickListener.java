package com.calviria.ijiazu.activity;

import android.content.pm.PackageManager;
import android.view.View;

import com.calviria.ijiazu.util.CheckLatestInfo;

class DownloadCheckClickListener implements View.OnClickListener {
    final AboutActivity activity;

    DownloadCheckClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            int enabled = activity.getPackageManager().getApplicationEnabledSetting(
                    "com.android.providers.downloads");
            // If the system download provider is disabled in any of these three ways, the check
            // goes through CheckLatestInfo.checkLatest instead of the activity's own checkUpdate.
            if (enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    || enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                CheckLatestInfo.checkLatest(activity);
            } else {
                activity.checkUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
