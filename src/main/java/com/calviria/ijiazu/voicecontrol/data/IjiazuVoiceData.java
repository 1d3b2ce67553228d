/*
 * A single sound request held in public fields: type, action, priority, text, flags and an
 * optional listener. Subclass constructors overwrite the INVALID defaults declared here.
 * IVoiceManager.pushData and IVoicePlayer.play both accept this type, and print() writes a debug
 * trace of it.
 */
package com.calviria.ijiazu.voicecontrol.data;

import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

public class IjiazuVoiceData {

    public VoiceConstants.SoundType dataType = VoiceConstants.SoundType.INVALID;

    public VoiceConstants.ActioinType actionType = VoiceConstants.ActioinType.INVALID;

    /**
     * The text to speak or a label. It stays null unless a caller sets it, and string
     * concatenation then logs it as "null".
     */
    public String describe = null;

    public VoiceConstants.Priority priority = VoiceConstants.Priority.INVALID;

    public boolean needResume = false;

    /**
     * Defaults to true for every item, including music, phone and record items, unless a caller
     * changes it.
     */
    public boolean isLocalTTSPlay = true;

    /**
     * Defaults to true; print() reads it only for WEIXIN items, choosing between the TTS_WEIXIN
     * and Voice log lines.
     */
    public boolean isTTS = true;

    public IVoiceManagerSoundListener voiceManagerSoundListener;

    /**
     * Logs nothing unless needPrintLog is set. Each listed type gets one line. Types with no
     * branch, such as RECORD or INVALID, still reach the actionType line.
     */
    public void print() {
        if (VoiceManagerTools.needPrintLog) {
            if (dataType == VoiceConstants.SoundType.MUSIC) {
                VoiceManagerTools.printLog("printVoiceManagerData MUSIC:");
            } else if (dataType == VoiceConstants.SoundType.TTS_MENU) {
                VoiceManagerTools.printLog("printVoiceManagerData TTS_MENU:" + describe);
            } else if (dataType == VoiceConstants.SoundType.TTS_NAVI) {
                VoiceManagerTools.printLog("printVoiceManagerData TTS_NAVI:" + describe);
            } else if (dataType == VoiceConstants.SoundType.WEIXIN) {
                if (isTTS) {
                    VoiceManagerTools.printLog("printVoiceManagerData TTS_WEIXIN:" + describe);
                } else {
                    VoiceManagerTools.printLog("printVoiceManagerData Voice:" + describe);
                }
            } else if (dataType == VoiceConstants.SoundType.TTS_JOKE) {
                VoiceManagerTools.printLog("printVoiceManagerData TTS_JOKE:" + describe);
            } else if (dataType == VoiceConstants.SoundType.TELEPHONE) {
                VoiceManagerTools.printLog("printVoiceManagerData TELEPHONE:");
            } else if (dataType == VoiceConstants.SoundType.SOUND_OTHER) {
                VoiceManagerTools.printLog("printVoiceManagerData SOUND_OTHER:" + describe);
            }
            VoiceManagerTools.printLog("printVoiceManagerData actionType:" + actionType);
        }
    }
}
