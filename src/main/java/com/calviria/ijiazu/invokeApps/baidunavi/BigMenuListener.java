/*
 * Swaps the BNavigatorActivity between its big menu and its voice panel in response to menu
 * animation events. Showing the voice panel hides the menu, shows the speech button, registers a
 * one-shot pre-draw slide of the panel, and cancels pending message 20151130. Hiding the panel
 * re-sends that message after sendDelayMs, so only one copy is ever queued. Speech clicks start
 * speech through the activity's voice manager.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;
import android.view.ViewTreeObserver;

import com.calviria.ijiazu.ui.menu.MenuListener;
import com.calviria.ijiazu.util.FoUtil;

class BigMenuListener
        implements MenuListener {
    final BNavigatorActivity activity;

    BigMenuListener(BNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuOpen() {
    }

    @Override
    public void onMenuClose() {
    }

    @Override
    public void onMenuPrevious() {
    }

    @Override
    public void onMenuNext() {
    }

    @Override
    public void onMenuConfirm() {
    }

    @Override
    public void onShowAnim() {
        FoUtil.printLog("bigMenu===================onShowAnim");
        this.activity.bigMenuLayout.setVisibility(View.GONE);
        this.activity.voiceLayout.setVisibility(View.VISIBLE);
        this.activity.speechButton.setVisibility(View.VISIBLE);
        ViewTreeObserver viewTreeObserver = activity.voiceLayout.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(
                new BigMenuViewHeightPreDrawListener(this, viewTreeObserver));
        // While the voice panel is shown, message 20151130 stays cancelled; onHideAnim queues it
        // again.
        activity.handler.removeMessages(20151130);
    }

    @Override
    public void onHideAnim() {
        this.activity.speechButton.setVisibility(View.GONE);
        // This check keeps an already visible menu from being shown and animated a second time.
        if (this.activity.bigMenuLayout.getVisibility() != View.VISIBLE) {
            this.activity.voiceLayout.setVisibility(View.GONE);
            this.activity.bigMenuLayout.setVisibility(View.VISIBLE);
            this.activity.showBigMenuAnim();
        }
        activity.handler.removeMessages(20151130);
        activity.handler.sendEmptyMessageDelayed(20151130, activity.sendDelayMs);
    }

    @Override
    public void onSpeechClick() {
        this.activity.voiceManager.startSpeech(this.activity, 101, 300, null, true);
    }
}
