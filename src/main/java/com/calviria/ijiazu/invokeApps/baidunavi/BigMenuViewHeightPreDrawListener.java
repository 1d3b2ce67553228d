/*
 * Slides the activity's voice layout by its own measured height, once, on the first pre-draw after
 * BigMenuListener.onShowAnim registers this listener.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.ViewTreeObserver;

import com.calviria.ijiazu.util.FoUtil;

class BigMenuViewHeightPreDrawListener
        implements ViewTreeObserver.OnPreDrawListener {
    final BigMenuListener listener;
    final ViewTreeObserver observer;

    BigMenuViewHeightPreDrawListener(BigMenuListener listener, ViewTreeObserver observer) {
        this.listener = listener;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        if (observer != null) {
            try {
                // The listener removes itself first so the slide runs only once. Any exception is
                // swallowed.
                this.observer.removeOnPreDrawListener(this);
                int height = this.listener.activity.voiceLayout.getMeasuredHeight();
                FoUtil.slideViewY(this.listener.activity.voiceLayout, height);
            }catch (Exception e) {
                // ignored
            }
        }
        // Returning true lets the pending frame draw.
        return true;
    }
}
