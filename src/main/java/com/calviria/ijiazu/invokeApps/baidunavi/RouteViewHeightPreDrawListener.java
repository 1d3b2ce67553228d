/*
 * Slides the activity's big menu layout by its measured height, once, on the next pre-draw after
 * registration.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.ViewTreeObserver;

import com.calviria.ijiazu.util.FoUtil;

class RouteViewHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BNavigatorActivity activity;
    final ViewTreeObserver observer;

    RouteViewHeightPreDrawListener(BNavigatorActivity activity, ViewTreeObserver observer) {
        this.activity = activity;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        if (observer != null) {
            try {
                // The listener removes itself first so the slide runs only once. Exceptions are
                // swallowed, and returning true lets the frame draw.
                this.observer.removeOnPreDrawListener(this);
                int height = this.activity.bigMenuLayout.getMeasuredHeight();
                FoUtil.slideViewY(this.activity.bigMenuLayout, height);
            }catch (Exception e) {
                // ignored
            }
        }
        return true;
    }
}
