/*
 * Base record for one queued voice event. VoiceManager routes on dataType and actionType. The
 * subclasses only set other starting values for the type, event and channel in their constructors,
 * and the fields are public for callers to fill in.
 */
package com.calviria.ijiazu.data.model;

import com.calviria.ijiazu.data.common.VoiceChannel;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.common.VoiceModule;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;

public class VoiceData {
    public VoiceModule dataType = VoiceModule.INVALID;
    public VoiceEventType actionType = VoiceEventType.INVALID;
    public String text = null;
    public VoiceChannel soundType = VoiceChannel.INVALID;
    public PlaybackObserver listener;
    public boolean suppressed = false;
    public boolean autoResume = true;
    
    /**
     * Only decides which label printData writes for WEIXIN data.
     */
    public boolean ttsMode = true;
    
    /**
     * Does nothing when logging is off. MUSIC and TELEPHONE log no text, and types with no branch
     * here, such as RECORD or INVALID, log only the event line.
     */
    public void printData() {
        if (!VoiceLog.enabled) {
            return;
        }
        
        if (dataType == VoiceModule.MUSIC) {
            VoiceLog.printLog("printVoiceManagerData MUSIC:");
        }
        else if (dataType == VoiceModule.TTS_MENU) {
            VoiceLog.printLog("printVoiceManagerData TTS_MENU:" + text);
        }
        else if (dataType == VoiceModule.TTS_NAVI) {
            VoiceLog.printLog("printVoiceManagerData TTS_NAVI:" + text);
        }
        else if (dataType == VoiceModule.WEIXIN) {
            if (ttsMode) {
                VoiceLog.printLog("printVoiceManagerData TTS_WEIXIN:" + text);
            }
            else {
                VoiceLog.printLog("printVoiceManagerData Voice:" + text);
            }
        }
        else if (dataType == VoiceModule.TTS_JOKE) {
            VoiceLog.printLog("printVoiceManagerData TTS_JOKE:" + text);
        }
        else if (dataType == VoiceModule.TELEPHONE) {
            VoiceLog.printLog("printVoiceManagerData TELEPHONE:");
        }
        else if (dataType == VoiceModule.SOUND_OTHER) {
            VoiceLog.printLog("printVoiceManagerData SOUND_OTHER:" + text);
        }
        
        VoiceLog.printLog("printVoiceManagerData actionType:" + actionType);
    }
}
