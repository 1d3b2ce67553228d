/*
 * WeiXin message item queued with WEIXIN_START_ADD at SOUND_MUSIC_WEIXIN priority; it extends the
 * play class directly rather than the TTS class.
 */
package com.calviria.ijiazu.voicecontrol.data;

import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;

public class IjiazuWeiXinData extends IjiazuPlayData {

    public IjiazuWeiXinData() {
        super();
        dataType = VoiceConstants.SoundType.WEIXIN;
        actionType = VoiceConstants.ActioinType.WEIXIN_START_ADD;
        priority = VoiceConstants.Priority.SOUND_MUSIC_WEIXIN;
    }
}
