/*
 * Main-thread task that passes a volume reading, fixed when the task is created, to the speech
 * view's drawVolume.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

class VolumeUpdateTask implements Runnable {
    final int volume;
    final SpeechCallback callback;

    VolumeUpdateTask(final SpeechCallback callback, final int volume) {
        this.callback = callback;
        this.volume = volume;
    }

    @Override
    public void run() {
        callback.speechView.drawVolume(volume);
    }
}
