/*
 * Runnable that asks PlayerActivity to load the song image for the stored action, skipping the
 * call once the activity is finishing.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

class DelayedPlayerAction implements Runnable {
    final PlayerActivity activity;
    final String action;

    DelayedPlayerAction(PlayerActivity rootClz, String action) {
        this.activity = rootClz;
        this.action = action;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.loadSongImage(action);
        }
    }
}
