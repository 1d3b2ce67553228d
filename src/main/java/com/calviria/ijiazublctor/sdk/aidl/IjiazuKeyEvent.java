/*
 * A mutable holder for the two integer codes of a device key event, with getters, setters and a
 * toString for logging. IjiazuDeviceEvent extends it.
 */
package com.calviria.ijiazublctor.sdk.aidl;

/**
 * A key of the BLE device: KeyCode 888801..888805, ActionCode 888811..888814.
 */
public class IjiazuKeyEvent {
    /**
     * Both codes default to 0 until they are set, and 0 lies outside the documented ranges.
     */
    private int keyCode;
    private int actionCode;

    public int getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    @Override
    public String toString() {
        return "IjiazuKeyEvent[KeyCode=" + keyCode + ", ActionCode=" + actionCode + "]";
    }
}
