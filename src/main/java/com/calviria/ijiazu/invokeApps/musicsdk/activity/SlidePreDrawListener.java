/*
 * One-shot pre-draw listener for the big menu. It removes itself from the stored observer first so
 * the slide happens once, reads bigMenuLayout's measured height, which exists only after
 * measuring, and slides the view by that amount. It returns true so the frame still draws.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.view.ViewTreeObserver;

import com.calviria.ijiazu.util.FoUtil;

class SlidePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PlayerActivity activity;
    final ViewTreeObserver observer;
    
    SlidePreDrawListener(PlayerActivity rootClz, ViewTreeObserver observer) {
        this.activity = rootClz;
        this.observer = observer;
    }
    
    @Override
    public boolean onPreDraw() {
        observer.removeOnPreDrawListener(this);
        int height = activity.bigMenuLayout.getMeasuredHeight();
        FoUtil.slideViewY(activity.bigMenuLayout, height);
        return true;
    }
}
