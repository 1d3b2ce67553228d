/*
 * Callbacks for TTS lifecycle events; EventMessageHandler calls them for message codes 1 to 6.
 */
package cn.gardario.tts.offline;

import cn.gardario.tts.offline.error.OfflineTtsError;

public interface PlayerListener {
    void onBufferReady();

    void onError(OfflineTtsError offlineTtsError);

    void onInit();

    void onPause();

    void onStart();

    void onStop();
}
