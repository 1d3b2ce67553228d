/*
 * Highlights the player's current track in the playlist adapter and scrolls the list to it; does
 * nothing without an adapter and skips scrolling without a list view.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

class SelectionScrollRunnable implements Runnable {
    final PlayerActivity activity;

    SelectionScrollRunnable(PlayerActivity activity) { this.activity = activity; }

    public void run() {
        if (activity.playListAdapter != null) {
            activity.playListAdapter.selectIndex(activity.musicPlayer.getCurrentPlayIndex());
            if (activity.playListView != null) {
                activity.playListView.setSelection(activity.musicPlayer.getCurrentPlayIndex());
            }
        }
    }
}
