/*
 * Music item that starts with MUSIC_START at SOUND_MUSIC priority; the base print() logs this type
 * without its describe text.
 */
package com.calviria.ijiazu.voicecontrol.data;

import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;

public class IjiazuMusicData extends IjiazuVoiceData {

    public IjiazuMusicData() {
        super();
        dataType = VoiceConstants.SoundType.MUSIC;
        actionType = VoiceConstants.ActioinType.MUSIC_START;
        priority = VoiceConstants.Priority.SOUND_MUSIC;
    }
}
