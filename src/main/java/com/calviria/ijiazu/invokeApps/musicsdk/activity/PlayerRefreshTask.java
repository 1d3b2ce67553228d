/*
 * Runnable that makes PlayerActivity refresh its play state when run; its body matches
 * PlayerHideTask.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

class PlayerRefreshTask implements Runnable {
    final PlayerActivity activity;
    
    PlayerRefreshTask(PlayerActivity rootClz) {
        this.activity = rootClz;
    }
    
    @Override
    public void run() {
        activity.refreshPlayState();
    }
}
