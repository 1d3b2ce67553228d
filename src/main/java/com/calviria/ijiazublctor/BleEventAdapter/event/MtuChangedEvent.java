/*
 * Event holding a GATT connection, the negotiated MTU and the status of the change; no field has a
 * getter.
 */
package com.calviria.ijiazublctor.BleEventAdapter.event;

import android.bluetooth.BluetoothGatt;

public class MtuChangedEvent {
    private final BluetoothGatt gatt;
    private final int mtu;
    private final int status;

    public MtuChangedEvent(BluetoothGatt gatt, int mtu, int status) {
        this.gatt = gatt;
        this.mtu = mtu;
        this.status = status;
    }
}
