package com.calviria.ijiazublctor.BleEventAdapter.event;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Result of a write to the device's write characteristic (GattCallback.onCharacteristicWrite).
 */
public class BleWriteResultEvent {
    private final BluetoothGatt gatt;
    private final BluetoothGattCharacteristic characteristic;
    private final int status;

    public BleWriteResultEvent(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.status = status;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public int getStatus() {
        return status;
    }
}
