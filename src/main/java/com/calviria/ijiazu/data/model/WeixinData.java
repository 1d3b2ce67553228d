/*
 * Preset Weixin message data on its own channel; while it is last, VoiceManager rejects navigation
 * TTS.
 */
package com.calviria.ijiazu.data.model;

import com.calviria.ijiazu.data.common.VoiceChannel;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceModule;

public class WeixinData extends SpeechData {
    public WeixinData() {
        dataType = VoiceModule.WEIXIN;
        actionType = VoiceEventType.WEIXIN_START_ADD;
        soundType = VoiceChannel.SOUND_MUSIC_WEIXIN;
    }
}
