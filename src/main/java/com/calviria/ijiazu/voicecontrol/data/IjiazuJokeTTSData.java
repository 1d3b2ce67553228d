/*
 * Joke speech item that queues with TTS_START_ADD at TTS_JOKE priority; assignments run after
 * super(), so they replace the INVALID defaults.
 */
package com.calviria.ijiazu.voicecontrol.data;

import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;

public class IjiazuJokeTTSData extends IjiazuTTSData {

    public IjiazuJokeTTSData() {
        super();
        dataType = VoiceConstants.SoundType.TTS_JOKE;
        actionType = VoiceConstants.ActioinType.TTS_START_ADD;
        priority = VoiceConstants.Priority.TTS_JOKE;
    }
}
