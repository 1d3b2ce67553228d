/*
 * Polls every two seconds, blocking its own thread, until five seconds pass without a touch, then
 * sends message 2016022401 to uiHandler. Clearing autoClose ends it without sending.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

class PlayerTimeoutWatcher implements Runnable {
    
    final PlayerActivity activity;
    
    PlayerTimeoutWatcher(PlayerActivity rootClz) {
        this.activity = rootClz;
    }
    
    @Override
    public void run() {
        do {
            try {
                Thread.sleep(2 * 1000);
            } catch (Exception e) {
                // NOOP
            }
            if (!activity.autoClose) {
                return;
            }
        } while ((System.currentTimeMillis() - activity.lastTouchTime) <= (5 * 1000));
        activity.uiHandler.sendEmptyMessage(2016022401);
    }
}
