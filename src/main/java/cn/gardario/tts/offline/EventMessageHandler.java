/*
 * Turns integer message codes into PlayerListener calls, reading the listener afresh for each
 * message.
 */
package cn.gardario.tts.offline;

import android.os.Message;

import cn.gardario.tts.offline.error.OfflineTtsError;

class EventMessageHandler implements MessageCallback {
    final OfflineTts tts;

    EventMessageHandler(OfflineTts offlineTts) {
        this.tts = offlineTts;
    }

    @Override
    public void onHandleMessage(Message msg) {
        // If no listener is set, the message is dropped with no effect, and unknown codes are
        // ignored too.
        PlayerListener pl = this.tts.listener;
        if (pl != null) {
            switch (msg.what) {
                case 1:
                    pl.onStop();
                    return;
                case 2:
                    pl.onStart();
                    return;
                case 3:
                    pl.onPause();
                    return;
                case 4:
                    pl.onBufferReady();
                    return;
                case 5:
                    // Code 5 carries its payload in msg.obj, so any sender of code 5 must attach
                    // an OfflineTtsError or this cast fails.
                    pl.onError((OfflineTtsError) msg.obj);
                    return;
                case 6:
                    pl.onInit();
                    return;
                default:
                    return;
            }
        }
    }
}
