/*
 * Selects the current play index in the playlist adapter and moves the list view to that row,
 * skipping everything when no adapter exists and the scroll when no list view exists.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

class SelectionSyncRunnable implements Runnable {
    final PlayerActivity activity;

    SelectionSyncRunnable(PlayerActivity activity) { this.activity = activity; }

    public void run() {
        if (activity.playListAdapter != null) {
            activity.playListAdapter.selectIndex(activity.musicPlayer.getCurrentPlayIndex());
            if (activity.playListView != null) {
                activity.playListView.setSelection(activity.musicPlayer.getCurrentPlayIndex());
            }
        }
    }
}
