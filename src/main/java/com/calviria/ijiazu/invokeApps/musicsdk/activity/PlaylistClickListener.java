/*
 * Playlist-button handler: logs an analytics event, records a touch, and shows the playlist popup
 * anchored to the activity's root view.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.AnalyticsUtil;

class PlaylistClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    PlaylistClickListener(PlayerActivity activity) { this.activity = activity; }

    public void onClick(View v) {
        AnalyticsUtil.onEvent(activity, "\u64AD\u653E\u5217\u8868\u663E\u793A", "\u64AD\u653E\u5217\u8868\u663E\u793A");
        activity.recordTouchTime();
        // The root view is looked up on each click rather than cached.
        View rootView = activity.findViewById(R.id.root_view);
        activity.showPlaylistPopup(rootView);
    }
}
