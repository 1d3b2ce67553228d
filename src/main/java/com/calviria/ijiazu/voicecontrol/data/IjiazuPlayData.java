/*
 * Playable-item layer that adds nothing and keeps every base default.
 */
package com.calviria.ijiazu.voicecontrol.data;

public class IjiazuPlayData  extends IjiazuVoiceData{
    
    public IjiazuPlayData() {
        super();
    }
}
