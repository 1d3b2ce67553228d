/*
 * Posts message 4 to the activity's messageHandler, but only if the loading layout is still
 * visible at the moment the runnable runs.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

class HideResultListRunnable implements Runnable {
    final PreferenceSearchActivity activity;

    HideResultListRunnable(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.activity.loadingLayout.getVisibility() == View.VISIBLE) {
            this.activity.messageHandler.sendEmptyMessage(4);
        }
    }
}
