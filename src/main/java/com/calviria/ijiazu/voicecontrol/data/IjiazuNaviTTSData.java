/*
 * Navigation speech item queued through TTS_START_ADD at TTS_NAVI priority; the three fields are
 * assigned after super() to replace the INVALID defaults.
 */
package com.calviria.ijiazu.voicecontrol.data;

import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;

public class IjiazuNaviTTSData extends IjiazuTTSData {

    public IjiazuNaviTTSData() {
        super();
        dataType = VoiceConstants.SoundType.TTS_NAVI;
        actionType = VoiceConstants.ActioinType.TTS_START_ADD;
        priority = VoiceConstants.Priority.TTS_NAVI;
    }
}
