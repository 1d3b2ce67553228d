/*
 * Slides the activity's voice layout by its measured height, once, on the first pre-draw after
 * registration.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.ViewTreeObserver;

import com.calviria.ijiazu.util.FoUtil;

class NaviViewHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BNavigatorActivity activity;
    final ViewTreeObserver observer;

    NaviViewHeightPreDrawListener(BNavigatorActivity activity, ViewTreeObserver observer) {
        this.activity = activity;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        // There is no null check or catch here, so the observer must be non-null and still alive
        // when the frame is drawn.
        this.observer.removeOnPreDrawListener(this);
        int height = this.activity.voiceLayout.getMeasuredHeight();
        FoUtil.slideViewY(this.activity.voiceLayout, height);
        return true;
    }
}
