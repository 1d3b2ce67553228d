/*
 * Telephone item with a TELEPHONE_START action and TELEPHONE priority; like MUSIC, the base
 * print() logs it without its describe text.
 */
package com.calviria.ijiazu.voicecontrol.data;

import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;

public class IjiazuPhoneData extends IjiazuVoiceData {

    public IjiazuPhoneData() {
        super();
        dataType = VoiceConstants.SoundType.TELEPHONE;
        actionType = VoiceConstants.ActioinType.TELEPHONE_START;
        priority = VoiceConstants.Priority.TELEPHONE;
    }

}
