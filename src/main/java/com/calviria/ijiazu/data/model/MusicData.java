/*
 * Preset VoiceData for music with event MUSIC_START on the music channel, the tail that a finished
 * recording resumes.
 */
package com.calviria.ijiazu.data.model;

import com.calviria.ijiazu.data.common.VoiceChannel;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceModule;

public class MusicData extends VoiceData {
    public MusicData() {
        dataType = VoiceModule.MUSIC;
        actionType = VoiceEventType.MUSIC_START;
        soundType = VoiceChannel.SOUND_MUSIC;
    }
}
