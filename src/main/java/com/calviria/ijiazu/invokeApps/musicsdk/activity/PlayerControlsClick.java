/*
 * Swaps the voice menu for the big menu, records the touch, and posts message 20151130 on
 * progressHandler after autoCloseDelay. PlayerMenuHandler removes that message when the voice menu
 * comes back.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.view.View;

class PlayerControlsClick implements View.OnClickListener {
    final PlayerActivity activity;
    
    PlayerControlsClick(PlayerActivity rootClz) {
        this.activity = rootClz;
    }
    
    @Override
    public void onClick(View v) {
        activity.recordTouchTime();
        activity.voiceMenuLayout.setVisibility(View.GONE);
        activity.bigMenuLayout.setVisibility(View.VISIBLE);
        activity.showBigMenuAnim();
        activity.progressHandler.sendEmptyMessageDelayed(20151130, activity.autoCloseDelay);
    }
}
