/*
 * Extends the key event with an integer status and a device id string, so one object carries the
 * inherited key and action codes along with these extra fields. toString prints all four values
 * for logging.
 */
package com.calviria.ijiazublctor.sdk.aidl;

/**
 * A reply of the BLE device: bind results in KeyCode/ActionCode (888830.., 888840..), device id
 * (Status 888823, DeviceId) and battery level (Status 888824, level in ActionCode).
 */
public class IjiazuDeviceEvent extends IjiazuKeyEvent {
    private int status;
    /**
     * Stays null until setDeviceId is called, and toString then prints "null".
     */
    private String deviceId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "IjiazuDeviceEvent[KeyCode=" + getKeyCode() + ", ActionCode=" + getActionCode()
                + ", Status=" + status + ", DeviceId=" + deviceId + "]";
    }
}
