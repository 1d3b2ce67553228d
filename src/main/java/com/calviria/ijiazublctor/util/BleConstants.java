package com.calviria.ijiazublctor.util;

/**
 * Shared BLE settings; a fixedMacAddress must be uppercase with colons to match BleController's
 * check.
 */
public interface BleConstants
{
    // when set, only the device with this MAC address is accepted
    public static final String fixedMacAddress = null;
    public static final byte CMDCODE_WRITE_BIND_UID = -70;//0xBA;
}
