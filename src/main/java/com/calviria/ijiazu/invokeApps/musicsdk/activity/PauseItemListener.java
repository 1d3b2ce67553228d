/*
 * Menu item handler that records a touch, logs an analytics event and asks the activity to toggle
 * play and pause; funcId is not used.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import com.calviria.ijiazu.ui.menu.ItemClickListener;
import com.calviria.ijiazu.util.AnalyticsUtil;

class PauseItemListener implements ItemClickListener {
    final PlayerActivity activity;

    PauseItemListener(PlayerActivity activity) { this.activity = activity; }

    public void onItemClick(int funcId) {
        activity.recordTouchTime();
        AnalyticsUtil.onEventWithHardware(activity, "播放暂停", "播放暂停", "1");
        activity.togglePlayPause();
    }
}
