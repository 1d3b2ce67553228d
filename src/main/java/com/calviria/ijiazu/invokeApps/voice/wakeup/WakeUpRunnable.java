/*
 * Deferred step posted by WakeUpListener.onError; running it makes the listener speak its
 * greeting.
 */
package com.calviria.ijiazu.invokeApps.voice.wakeup;

class WakeUpRunnable implements Runnable {
    final WakeUpListener listener;

    WakeUpRunnable(WakeUpListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.speakGreeting();
    }
}
