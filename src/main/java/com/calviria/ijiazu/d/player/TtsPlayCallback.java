/*
 * Follows one text through the offline TTS engine, passing its start, stop and cancel events to
 * the player's listener. On stop it drops the finished head of pendingTexts and either speaks the
 * new head or, when nothing is left, reports that the batch is complete.
 */
package com.calviria.ijiazu.d.player;

import com.calviria.ijiazu.data.common.MessageType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.speech.callback.RecognizeCallback;

/**
 * Callback for one spoken text. It reports events with MessageType.TTS and drives the pendingTexts
 * queue.
 */
class TtsPlayCallback implements RecognizeCallback {

    final TtsLocalVoicePlayer player;
    final String text;

    TtsPlayCallback(TtsLocalVoicePlayer player, String text) {
        this.player = player;
        this.text = text;
    }

    @Override
    public void onStart() {
        VoiceLog.printLog("TTSLocalVoicePlayer>startPlay:" + this.text);
        if (player.listener != null) {
            player.listener.onStart(MessageType.TTS, this.text);
        }

    }

    @Override
    public void onStop() {
        VoiceLog.printLog("TTSLocalVoicePlayer>finishPlay:" + this.text);
        if (player.listener != null) {
            player.listener.onComplete(MessageType.TTS, this.text);
        }

        // For example, with pendingTexts ["a", "b"], stopping "a" removes index 0 and leaves
        // ["b"], so "b" is spoken next. When "b" stops, the list is empty and onAllComplete fires
        // once.
        if (player.pendingTexts != null) {

            if (player.pendingTexts.size() > 0) {
                player.pendingTexts.remove(0);
            }

            // When the list is empty and no listener is set, nothing further happens.
            if (player.pendingTexts.size() == 0 && player.listener != null) {
                player.listener.onAllComplete(MessageType.TTS);
            } else if (player.pendingTexts.size() > 0) {
                player.playText(player.pendingTexts.get(0));  //开始播放下一个
            }
        } else {
            // With no list at all, the batch is treated as finished.
            player.listener.onAllComplete(MessageType.TTS);
        }

    }

    /**
     * Cancel only reports the event. The text stays at the head of pendingTexts, and the next text
     * is not started.
     */
    @Override
    public void onCancel() {
        VoiceLog.printLog("TTSLocalVoicePlayer>cancelPlay:" + this.text);
        if (player.listener != null) {
            player.listener.onCancel(MessageType.TTS, this.text);
        }

    }

}
