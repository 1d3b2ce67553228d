/*
 * When the popup closes, restores the shared big menu and refreshes the play button with the
 * inverse of the player's playing state.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PlayerActivity activity;

    PopupDismissListener(PlayerActivity activity) { this.activity = activity; }

    public void onDismiss() {
        if (PlayerActivity.bigMenuView != null) {
            PlayerActivity.bigMenuView.restoreMenu();
        }
        activity.updatePlayButton(!activity.musicPlayer.isPlaying());
    }
}
