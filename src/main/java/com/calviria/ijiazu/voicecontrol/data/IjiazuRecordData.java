/*
 * Recording item with RECORD type, RECORD_START action and RECORD priority; print() has no RECORD
 * branch, so it logs only the action line.
 */
package com.calviria.ijiazu.voicecontrol.data;

import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;

public class IjiazuRecordData extends IjiazuVoiceData {

    public IjiazuRecordData() {
        super();
        dataType = VoiceConstants.SoundType.RECORD;
        actionType = VoiceConstants.ActioinType.RECORD_START;
        priority = VoiceConstants.Priority.RECORD;
    }
}
