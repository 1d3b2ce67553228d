/*
 * Forwards AudioPlayer events into the owning OfflineTts's dispatcher as message codes: start 2,
 * stop 1, pause 3, and error 5 with the error as payload.
 */
package cn.gardario.tts.offline;

import cn.gardario.tts.offline.error.OfflineTtsError;

class PlayerListenerAdapter implements PlayerListener {
    final OfflineTts tts;

    PlayerListenerAdapter(OfflineTts tts) {
        this.tts = tts;
    }

    @Override
    public void onStart() {
        this.tts.eventDispatcher.sendMessage(2);
    }

    @Override
    public void onStop() {
        this.tts.eventDispatcher.sendMessage(1);
    }

    @Override
    public void onPause() {
        this.tts.eventDispatcher.sendMessage(3);
    }

    /**
     * Buffer-ready and init events from the player are dropped here, so they never reach the
     * listener.
     */
    @Override
    public void onBufferReady() {
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onError(OfflineTtsError error) {
        this.tts.eventDispatcher.sendObjectMessage(5, error);
    }
}
