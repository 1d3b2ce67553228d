/*
 * Menu speech item that queues with TTS_START_ADD at TTS_MENU priority, overwriting the INVALID
 * defaults it inherits from the base class.
 */
package com.calviria.ijiazu.voicecontrol.data;

import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;

public class IjiazuMenuTTSData extends IjiazuTTSData {

    public IjiazuMenuTTSData() {
        super();
        dataType = VoiceConstants.SoundType.TTS_MENU;
        actionType = VoiceConstants.ActioinType.TTS_START_ADD;
        priority = VoiceConstants.Priority.TTS_MENU;
    }
}
