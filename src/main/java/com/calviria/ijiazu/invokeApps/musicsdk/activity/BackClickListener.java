package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.view.View;

import com.calviria.ijiazu.util.AnalyticsUtil;

class BackClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    BackClickListener(PlayerActivity activity) { this.activity = activity; }

    /**
     * Logs an analytics event, then closes the player screen.
     */
    public void onClick(View v) {
        AnalyticsUtil.onEvent(activity, "音乐返回", "音乐返回");
        activity.finish();
    }
}
