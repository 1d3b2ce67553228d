/*
 * Passes engine synthesis callbacks into the current session: begin posts start event 2, each
 * audio chunk is queued to the player, and end closes the player's input.
 */
package cn.gardario.tts.offline;

import cn.gardario.tts.offline.lib.YzsTts;

class SynthesizerListenerAdapter implements YzsTts.TTSSynthesizerListener {
    final OfflineTts tts;

    SynthesizerListenerAdapter(OfflineTts tts) {
        this.tts = tts;
    }

    @Override
    public void onSynthesizeBegin() {
        this.tts.eventDispatcher.sendMessage(2);
    }

    @Override
    public void onSynthesizeProcess(byte[] data, int len) {
        // Copies exactly len bytes, so the player gets a right-sized array that does not share
        // storage with data.
        byte[] buffer = new byte[len];
        System.arraycopy(data, 0, buffer, 0, len);
        // If there is no player yet, the chunk is dropped.
        if (this.tts.player != null) {
            this.tts.player.addData(buffer);
        }
        if (this.tts.listener != null) {
        }
    }

    @Override
    public void onSynthesizeEnd() {
        if (this.tts.player != null) {
            // Tells the player that no more data will come for this text.
            this.tts.player.finishInput();
        }
    }
}
