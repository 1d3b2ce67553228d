/*
 * Preset navigation TTS data with event TTS_START_ADD; VoiceManager drops it when Weixin data is
 * last.
 */
package com.calviria.ijiazu.data.model;

import com.calviria.ijiazu.data.common.VoiceChannel;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceModule;

public class TtsNaviData extends TtsData {
    public TtsNaviData() {
        dataType = VoiceModule.TTS_NAVI;
        actionType = VoiceEventType.TTS_START_ADD;
        soundType = VoiceChannel.TTS_NAVI;
    }
}
