/*
 * Provides one eagerly created shared RecordManager through getInstance. It holds fields for a
 * voice-manager record listener and a record-manager listener.
 */
package com.calviria.ijiazu.voicecontrol;

import com.calviria.ijiazu.voicecontrol.inf.IRecordManagerListener;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerRecordListener;

public class RecordManager {
    private IVoiceManagerRecordListener voiceManagerRecordListener;
    private IRecordManagerListener recordManagerListener;

    private static RecordManager recordManager = new RecordManager();

    private RecordManager() {
    }

    public static RecordManager getInstance(){
        return recordManager;
    }
}
