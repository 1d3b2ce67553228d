/*
 * Delayed task posted by PlayStateRunnable that asks the same activity to refresh its play state.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

class ResumeDelayRunnable implements Runnable {
    final PlayStateRunnable parent;

    ResumeDelayRunnable(PlayStateRunnable parent) { this.parent = parent; }

    public void run() {
        parent.activity.refreshPlayState();
    }
}
