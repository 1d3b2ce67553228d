/*
 * Turns a broadcast event type into a play-state change on the activity; any code other than the
 * two handled values, including the default -1, is ignored.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

class ServiceStateRunnable implements Runnable {
    final PlaybackEventReceiver receiver;
    final int eventType;

    ServiceStateRunnable(PlaybackEventReceiver receiver, int eventType) {
        this.receiver = receiver;
        this.eventType = eventType;
    }

    public void run() {
        // 888821 and 888822 are the two play state events sent with the broadcast
        if (this.eventType == 888821) {
            receiver.activity.onPlayStateChanged(true);
        } else if (this.eventType == 888822) {
            receiver.activity.onPlayStateChanged(false);
        }
    }
}
