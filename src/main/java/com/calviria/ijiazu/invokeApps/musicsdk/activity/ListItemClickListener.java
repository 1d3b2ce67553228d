/*
 * Row-click handler for the playlist: plays the tapped position through the activity's music
 * player and closes the play-type popup if it is showing.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calviria.ijiazu.util.FoUtil;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerActivity activity;

    ListItemClickListener(PlayerActivity activity) { this.activity = activity; }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FoUtil.printLog("listView.onItemClick");
        // Clicks are ignored until the activity has a playlist adapter.
        if (activity.playListAdapter != null) {
            FoUtil.printLog("listVieshowBleForVieww.onItemClick position:" + position);
            // The list position is used directly as the player's track index.
            activity.musicPlayer.playIndexMusic(position);
            if (activity.playTypePopup != null && activity.playTypePopup.isShowing()) {
                activity.playTypePopup.dismiss();
            }
        }
    }
}
