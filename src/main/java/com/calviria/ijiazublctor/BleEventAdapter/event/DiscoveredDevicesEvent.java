/*
 * Event for one scan result: the BluetoothDevice that was found and its raw advertisement bytes,
 * as posted by DeviceScanCallback.
 */
package com.calviria.ijiazublctor.BleEventAdapter.event;

import android.bluetooth.BluetoothDevice;

public class DiscoveredDevicesEvent {
    private final BluetoothDevice device;
    private final byte[] scanRecord;

    public DiscoveredDevicesEvent(BluetoothDevice device, byte[] scanRecord) {
        this.device = device;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Returns the array itself, so a change made by one subscriber is seen by every holder.
     */
    public byte[] getScanRecord() {
        return scanRecord;
    }

    /**
     * Prints neither field.
     */
    @Override
    public String toString() {
        return "DiscoveredDevicesEvent{" +
                '}';
    }
}
