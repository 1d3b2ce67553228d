/*
 * Click handler that calls the activity's updatePlayType with false and then records a user touch.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.view.View;

class PlaybackClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    PlaybackClickListener(PlayerActivity activity) { this.activity = activity; }

    public void onClick(View v) {
        activity.updatePlayType(false);
        activity.recordTouchTime();
    }
}
