/*
 * Menu item handler that logs, records a touch, sends an analytics event, and then calls
 * MusicUtilTools.adjustVolume with the application context and true.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import com.calviria.ijiazu.ui.menu.ItemClickListener;
import com.calviria.ijiazu.util.AnalyticsUtil;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.MusicUtilTools;

class VolumeDownItemListener implements ItemClickListener {
    final PlayerActivity activity;

    VolumeDownItemListener(PlayerActivity activity) { this.activity = activity; }

    public void onItemClick(int funcId) {
        FoUtil.printLog("initMenuView onItemClick mvVolumeAdd");
        activity.recordTouchTime();
        AnalyticsUtil.onEventWithHardware(activity, "减小音量", "减小音量", "1");
        // The application context is passed rather than the activity itself.
        MusicUtilTools.adjustVolume(activity.getApplication(), true);
    }
}
