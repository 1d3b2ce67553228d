/*
 * On click, hides the voice panel and the speech button, shows the large menu, and schedules
 * message 20151130 on the activity's handler after sendDelayMs; that handler decides what the
 * message does.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

class NavigatorResumeClickListener implements View.OnClickListener {
    final BNavigatorActivity activity;

    NavigatorResumeClickListener(BNavigatorActivity bNavigatorActivity) {
        this.activity = bNavigatorActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.voiceLayout.setVisibility(View.GONE);
        this.activity.speechButton.setVisibility(View.GONE);
        this.activity.bigMenuLayout.setVisibility(View.VISIBLE);
        this.activity.handler.sendEmptyMessageDelayed(20151130, this.activity.sendDelayMs);
    }
}
