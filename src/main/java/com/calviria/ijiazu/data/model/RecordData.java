/*
 * Preset VoiceData for starting a recording; while one is last, VoiceManager admits only a cancel
 * or a complete.
 */
package com.calviria.ijiazu.data.model;

import com.calviria.ijiazu.data.common.VoiceChannel;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceModule;

public class RecordData extends VoiceData {
    public RecordData() {
        dataType = VoiceModule.RECORD;
        actionType = VoiceEventType.RECORD_START;
        soundType = VoiceChannel.RECORD;
    }
}
