/*
 * Click handler that starts speech through the activity's voice manager, with the same arguments
 * as BigMenuListener.onSpeechClick.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

class NaviButtonClickListener
        implements View.OnClickListener {
    final BNavigatorActivity activity;

    NaviButtonClickListener(BNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.voiceManager.startSpeech(this.activity, 101, 300, null, true);
    }
}
