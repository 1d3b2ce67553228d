/*
 * Removal callback that forwards a deleted playlist position to the activity's music player, doing
 * nothing while no player is set.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

class PlayerRemoveCallback implements RemoveItemCallback {
    final PlayerActivity activity;

    PlayerRemoveCallback(PlayerActivity activity) { this.activity = activity; }

    public void removeItem(int position) {
        if (activity.musicPlayer != null) {
            activity.musicPlayer.removeMusicRecord(position);
        }
    }
}
