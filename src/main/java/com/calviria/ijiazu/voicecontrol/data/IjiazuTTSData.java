/*
 * Speech-item layer with no fields; its subclasses set type, action and priority.
 */
package com.calviria.ijiazu.voicecontrol.data;

public class IjiazuTTSData extends IjiazuPlayData {
    
    public IjiazuTTSData() {
        super();
    }
}
