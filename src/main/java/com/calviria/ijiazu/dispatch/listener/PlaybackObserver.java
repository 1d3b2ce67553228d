/*
 * Five playback callbacks keyed by source id and text, plus an end-of-list callback.
 */
package com.calviria.ijiazu.dispatch.listener;

public interface PlaybackObserver {
    void onCancel2(int sourceId, String text);

    void onStart2(int sourceId, String text);

    void onComplete2(int sourceId, String text);

    void onError2(int sourceId, String text);

    void onAllComplete(int sourceId);
}
