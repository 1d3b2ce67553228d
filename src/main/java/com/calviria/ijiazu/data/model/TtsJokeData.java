/*
 * Preset joke TTS data with event TTS_START_ADD; when it is last in the queue, isPlaying reports
 * true.
 */
package com.calviria.ijiazu.data.model;

import com.calviria.ijiazu.data.common.VoiceChannel;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceModule;

public class TtsJokeData extends TtsData {
    public TtsJokeData() {
        dataType = VoiceModule.TTS_JOKE;
        actionType = VoiceEventType.TTS_START_ADD;
        soundType = VoiceChannel.TTS_JOKE;
    }
}
