/*
 * Preset VoiceData for a call start; while it is last in the queue, VoiceManager admits only
 * TELEPHONE_COMPLETE.
 */
package com.calviria.ijiazu.data.model;

import com.calviria.ijiazu.data.common.VoiceChannel;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceModule;

public class TelephoneData extends VoiceData {
    public TelephoneData() {
        dataType = VoiceModule.TELEPHONE;
        actionType = VoiceEventType.TELEPHONE_START;
        soundType = VoiceChannel.TELEPHONE;
    }
    
}
