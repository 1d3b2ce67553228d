/*
 * Generic sound item tagged SOUND_OTHER with a SOUND_START action; its fields are set after
 * super(), so they replace the INVALID defaults.
 */
package com.calviria.ijiazu.voicecontrol.data;

import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;

public class IjiazuMediaData extends IjiazuVoiceData {

    public IjiazuMediaData() {
        super();
        dataType = VoiceConstants.SoundType.SOUND_OTHER;
        actionType = VoiceConstants.ActioinType.SOUND_START;
        priority = VoiceConstants.Priority.SOUND_OTHER;
    }
}
