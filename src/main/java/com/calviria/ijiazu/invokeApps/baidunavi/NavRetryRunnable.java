/*
 * Sends message 0 to the retryHandler of the NavRetryHandler's activity. It has the same body as
 * NavRetryFallbackRunnable.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

class NavRetryRunnable implements Runnable {
    final NavRetryHandler handler;

    NavRetryRunnable(NavRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.activity.retryHandler.sendEmptyMessage(0);
    }
}
