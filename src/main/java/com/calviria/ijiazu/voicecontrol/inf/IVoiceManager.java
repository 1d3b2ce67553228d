/*
 * Manager entry point: callers push voice data items, query whether playback is active, and
 * release the manager.
 */
package com.calviria.ijiazu.voicecontrol.inf;

import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;

public interface IVoiceManager {

    public abstract void pushData(IjiazuVoiceData voiceData);

    public abstract boolean isPlaying();

    public abstract void release();
}
