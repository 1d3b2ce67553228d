/*
 * Event that records a descriptor write on a GATT connection together with its status code. Its
 * fields are set once and have no getters.
 */
package com.calviria.ijiazublctor.BleEventAdapter.event;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

public class DescriptorWriteEvent {
    private final BluetoothGatt gatt;

    private final BluetoothGattDescriptor descriptor;
    private final int status;

    public DescriptorWriteEvent(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        this.gatt = gatt;
        this.descriptor = descriptor;
        this.status = status;
    }
}
