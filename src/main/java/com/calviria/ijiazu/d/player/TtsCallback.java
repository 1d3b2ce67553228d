/*
 * Turns SDK synthesizer events into PlaybackListener calls for one OnlineTtsPlayer, using the
 * listener fixed at construction. Synthesis start reports onStart with the queue head. Speech
 * finish and error report onComplete or onError for that head, remove it, then call
 * processSpeechList under the queue lock to speak the next entry or report completion. Other
 * events either only log or do nothing.
 */
package com.calviria.ijiazu.d.player;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.calviria.ijiazu.data.common.MessageType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.dispatch.listener.PlaybackListener;

/**
 * TTS回调接口：播放状态
 */

class TtsCallback implements SpeechSynthesizerListener {
    /**
     * May be null; then events only drive the queue and logging.
     */
    final PlaybackListener listener;
    final OnlineTtsPlayer player;

    TtsCallback(OnlineTtsPlayer player, PlaybackListener listener) {
        this.player = player;
        this.listener = listener;
    }

    /**
     * Reports MessageType.TTS and the head text rather than the SDK error code or utterance id.
     */
    public void onError(String uttId, SpeechError error) {
        VoiceLog.printLog("TTSOnlineVoicePlayer onError");
        // Reported when the queue is already empty, for example after stop cleared it.
        String text = "NO STRING";
        if (this.player.speechQueue != null && this.player.speechQueue.size() > 0) {
            text = this.player.speechQueue.get(0);
        }

        if (this.listener != null) {
            this.listener.onError(MessageType.TTS, text);
        }

        VoiceLog.printLog("TTSOnlineVoicePlayer processSpeechList : mSpeechList.size() is " + this.player.speechQueue.size());
        // The head is removed before continuing, so processSpeechList starts on the next entry.
        if (this.player.speechQueue.size() > 0) {
            this.player.speechQueue.remove(0);
        }

        // processSpeechList takes the same lock again, which is allowed because monitors are
        // reentrant.
        synchronized (this.player.speechQueue) {
            this.player.processSpeechList(this.listener);
        }
    }

    /**
     * Follows the same steps as onError but reports onComplete for the finished head.
     */
    public void onSpeechFinish(String uttId) {
        VoiceLog.printLog("TTSOnlineVoicePlayer onSpeechFinish sync ");
        String text = "NO STRING";
        if (this.player.speechQueue != null && this.player.speechQueue.size() > 0) {
            text = this.player.speechQueue.get(0);
        }

        if (this.listener != null) {
            this.listener.onComplete(MessageType.TTS, text);
        }

        VoiceLog.printLog("TTSOnlineVoicePlayer processSpeechList : mSpeechList.size() is " + this.player.speechQueue.size());
        if (this.player.speechQueue.size() > 0) {
            this.player.speechQueue.remove(0);
        }
        synchronized (this.player.speechQueue) {
            this.player.processSpeechList(this.listener);
        }
    }


    /**
     * Only onSpeechFinish advances the queue; synthesis finishing alone does nothing.
     */
    public void onSynthesizeFinish(String uttId) {


    }

    public void onSpeechProgressChanged(String uttId, int progress) {

    }

    public void onSpeechStart(String uttId) {
        VoiceLog.printLog("TTSOnlineVoicePlayer onSpeechStart");
    }

    /**
     * Start is reported when synthesis begins, while onSpeechStart only logs.
     */
    public void onSynthesizeStart(String uttId) {
        VoiceLog.printLog("TTSOnlineVoicePlayer onStartWorking");
        String text = "NO STRING";
        if (this.player.speechQueue != null && this.player.speechQueue.size() > 0) {
            text = this.player.speechQueue.get(0);
        }

        if (this.listener != null) {
            this.listener.onStart(MessageType.TTS, text);
        }
    }

    public void onSynthesizeDataArrived(String uttId, byte[] data, int progress) {

    }
}
