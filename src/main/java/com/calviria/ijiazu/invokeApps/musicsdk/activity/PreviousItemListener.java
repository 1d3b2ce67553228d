/*
 * Menu item handler that records a touch, logs an analytics event and asks the activity to play
 * the previous song; funcId is not used.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import com.calviria.ijiazu.ui.menu.ItemClickListener;
import com.calviria.ijiazu.util.AnalyticsUtil;

class PreviousItemListener implements ItemClickListener {
    final PlayerActivity activity;

    PreviousItemListener(PlayerActivity activity) { this.activity = activity; }

    public void onItemClick(int funcId) {
        activity.recordTouchTime();
        AnalyticsUtil.onEventWithHardware(activity, "播放上一首", "播放上一首", "1");
        activity.playPreviousSong();
    }
}
