/*
 * Forwards playback events to the manager's listener, tagging each with a source id that starts as
 * MessageType.SOUND. The listener is read again on every call, so a listener set later still
 * receives events, and when none is set the events are dropped.
 */
package com.calviria.ijiazu.d.player;

import com.calviria.ijiazu.data.common.MessageType;

class PlaybackNotifier {
    final SoundPlayerManager manager;
    public int sourceId;

    PlaybackNotifier(SoundPlayerManager manager) {
        this.manager = manager;
        this.sourceId = MessageType.SOUND;
    }

    public void notifyAllComplete() {
        if (this.manager.listener != null) {
            this.manager.listener.onAllComplete(this.sourceId);
        }

    }

    public void onComplete(String text) {
        if (this.manager.listener != null) {
            this.manager.listener.onComplete(this.sourceId, text);
        }

    }

    public void onError(String text) {
        if (this.manager.listener != null) {
            this.manager.listener.onError(this.sourceId, text);
        }

    }

    public void onStart(String text) {
        if (this.manager.listener != null) {
            this.manager.listener.onStart(this.sourceId, text);
        }

    }
}
