/*
 * Runnable that marks music as foreground in the KeyActionCenter singleton and then has
 * PlayerActivity refresh its play state, in that order.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import com.calviria.ijiazu.invokeApps.KeyActionCenter;

class PlayerResetTask implements Runnable {
    final PlayerActivity activity;
    
    PlayerResetTask(PlayerActivity rootClz) {
        this.activity = rootClz;
    }

    @Override
    public void run() {
        KeyActionCenter.getInstance().setMusicForeground();
        activity.refreshPlayState();
    }
}
