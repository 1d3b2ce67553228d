/*
 * Closes the play-type popup only when it exists and is showing, then restores the shared big menu
 * if present; otherwise the click does nothing.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    PopupCloseClickListener(PlayerActivity activity) { this.activity = activity; }

    public void onClick(View v) {
        if (activity.playTypePopup != null && activity.playTypePopup.isShowing()) {
            activity.playTypePopup.dismiss();
            if (PlayerActivity.bigMenuView != null) {
                PlayerActivity.bigMenuView.restoreMenu();
            }
        }
    }
}
