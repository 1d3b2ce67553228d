/*
 * When run, sends an empty message with code 0 to the activity's retryHandler, reached through the
 * NavRetryHandler.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

class NavRetryFallbackRunnable implements Runnable {
    final NavRetryHandler handler;

    NavRetryFallbackRunnable(NavRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.activity.retryHandler.sendEmptyMessage(0);
    }
}
