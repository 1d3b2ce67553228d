/*
 * Receives the big menu's callbacks for PlayerActivity. Touch, tap and scroll only record the
 * touch time. Showing the menu animation swaps in the voice menu and cancels the pending 20151130
 * message, while hiding it brings the big menu back and restarts that message's autoCloseDelay
 * countdown. The record button starts voice recording.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.view.View;

import com.calviria.ijiazu.ui.menu.MenuListener;
import com.calviria.ijiazu.util.AnalyticsUtil;
import com.calviria.ijiazu.util.FoUtil;

class PlayerMenuHandler implements MenuListener {
    final PlayerActivity activity;
    
    PlayerMenuHandler(PlayerActivity rootClz) {
        this.activity = rootClz;
    }
    
    @Override
    public void onMenuCancel() {
    }
    
    @Override
    public void onMenuReset() {
    }
    
    @Override
    public void onMenuTouch() {
        activity.recordTouchTime();
    }
    
    @Override
    public void onMenuTap() {
        activity.recordTouchTime();
    }
    
    @Override
    public void onMenuScroll() {
        activity.recordTouchTime();
    }
    
    @Override
    public void onShowAnim() {
        FoUtil.printLog("bigMenu===================onShowAnim");
        // Layout errors are swallowed so the message removal below still runs.
        try {
            activity.bigMenuLayout.setVisibility(View.GONE);
            activity.voiceMenuLayout.setVisibility(View.VISIBLE);
            activity.showVoiceMenuAnim();
        } catch (Exception e) {
            // NOOP
        }
        if (activity.progressHandler != null) {
            activity.progressHandler.removeMessages(20151130);
        }
    }
    
    @Override
    public void onHideAnim() {
        // Layouts are swapped only when the big menu is not already visible, so a repeated hide
        // does not replay the show animation.
        if (activity.bigMenuLayout.getVisibility() != View.VISIBLE) {
            activity.voiceMenuLayout.setVisibility(View.GONE);
            activity.bigMenuLayout.setVisibility(View.VISIBLE);
            activity.showBigMenuAnim();
        }
        if (activity.progressHandler != null) {
            // Removing before sending keeps a single pending message, so the delay counts from
            // this hide rather than from an earlier one.
            activity.progressHandler.removeMessages(20151130);
            activity.progressHandler.sendEmptyMessageDelayed(20151130, activity.autoCloseDelay);
        }
    }

    @Override
    public void onRecordClick() {
        AnalyticsUtil.onEvent(activity, "录音按钮", "录音按钮");
        activity.voiceManager.startRecording(activity, 101, 300, null, true);
    }
}
