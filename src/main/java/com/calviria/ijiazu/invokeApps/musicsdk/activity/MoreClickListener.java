/*
 * Records a user touch, then opens the activity's voice manager with fixed arguments when the more
 * button is clicked.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    MoreClickListener(PlayerActivity activity) { this.activity = activity; }

    public void onClick(View v) {
        activity.recordTouchTime();
        activity.voiceManager.open(activity, 101, 300, null, true);
    }
}
