/*
 * One-shot pre-draw listener. It first removes itself from the observer it was given, so the slide
 * runs once. It then slides voiceMenuLayout by its measured height, which is known only once
 * layout has run, and returns true so that frame still draws.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.view.ViewTreeObserver;

import com.calviria.ijiazu.util.FoUtil;

class PanelPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PlayerActivity activity;
    final ViewTreeObserver observer;
    
    PanelPreDrawListener(PlayerActivity rootClz, ViewTreeObserver observer) {
        this.activity = rootClz;
        this.observer = observer;
    }
    
    @Override
    public boolean onPreDraw() {
        observer.removeOnPreDrawListener(this);
        int measuredHeight = activity.voiceMenuLayout.getMeasuredHeight();
        FoUtil.slideViewY(activity.voiceMenuLayout, measuredHeight);
        return true;
    }
}
