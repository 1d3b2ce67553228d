package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.app.Activity;
import android.view.View;

import com.calviria.ijiazu.util.TCAgentUtil;

class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) { this.activity = activity; }

    /**
     * Logs an analytics event, then closes the player screen.
     */
    public void onClick(View v) {
        TCAgentUtil.onEvent(activity, "音乐返回", "音乐返回");
        activity.finish();
    }
}
