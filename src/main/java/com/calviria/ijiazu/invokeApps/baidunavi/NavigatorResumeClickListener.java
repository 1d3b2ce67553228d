package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

/**
 * Hides the voice layout and speech button, shows the large menu, then posts a delayed handler
 * message after sendDelayMs.
 */
class NavigatorResumeClickListener implements View.OnClickListener {
    final BNavigatorActivity activity;

    NavigatorResumeClickListener(BNavigatorActivity bNavigatorActivity) {
        this.activity = bNavigatorActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // 8 is View.GONE and 0 is View.VISIBLE.
        this.activity.voiceLayout.setVisibility(8);
        this.activity.speechButton.setVisibility(8);
        this.activity.bigMenuLayout.setVisibility(0);
        this.activity.handler.sendEmptyMessageDelayed(20151130, this.activity.sendDelayMs);
    }
}
