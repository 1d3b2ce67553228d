/*
 * Main-thread task posted when recording stops: hides the speech view's circle indicator if it
 * exists, then calls updateCircle(false) on that view.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.view.View;

class HideIndicatorTask implements Runnable {
    final SpeechCallback callback;

    HideIndicatorTask(final SpeechCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.speechView.circleView != null) {
            callback.speechView.circleView.setVisibility(View.GONE);
        }
        callback.speechView.updateCircle(false);
    }
}
