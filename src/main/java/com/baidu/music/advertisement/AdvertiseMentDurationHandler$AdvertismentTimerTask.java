/*
 * Timer task that, on each run, lowers the duration field of its AdvertiseMentDurationHandler by
 * one and posts empty message 0 to that handler's mHandler. It skips both steps while the shared
 * static advertisement state is paused.
 */
package com.baidu.music.advertisement;

import java.util.TimerTask;

class AdvertiseMentDurationHandler$AdvertismentTimerTask extends TimerTask {
    final AdvertiseMentDurationHandler durationHandler;

    AdvertiseMentDurationHandler$AdvertismentTimerTask(AdvertiseMentDurationHandler advertiseMentDurationHandler) {
        this.durationHandler = advertiseMentDurationHandler;
    }

    // Counts the remaining duration down by one tick unless advertisements are paused
    public void run() {
        // The static state is read on every tick, so a pause or resume takes effect on the next
        // run without cancelling the timer.
        int adverState = AdvertiseMentMaterialHandler.mAdvertiseMentState;
        if (adverState != AdvertiseMentMaterialHandler.STATUS_PAUSE) {
            this.durationHandler.duration = this.durationHandler.duration - 1;
            this.durationHandler.mHandler.sendEmptyMessage(0);
        }
    }
}
