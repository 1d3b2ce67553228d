/*
 * If the loading view is still visible when this runs, it sends code 4, so the handler hides the
 * indicator and shows the no-result toast.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

class SearchTimeoutRunnable implements Runnable {
    final PoiSearchActivity activity;
    
    SearchTimeoutRunnable(PoiSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (activity.loadingView.getVisibility() == View.VISIBLE) {
            activity.handler.sendEmptyMessage(4);
        }
    }
}
