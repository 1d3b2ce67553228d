/*
 * Runnable that asks PlayerActivity to refresh its play state; its body matches PlayerRefreshTask.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

class PlayerHideTask implements Runnable {
    final PlayerActivity activity;
    
    PlayerHideTask(PlayerActivity rootClz) {
        this.activity = rootClz;
    }

    @Override
    public void run() {
        activity.refreshPlayState();
    }
}
