/*
 * Event carrying a GATT connection and its new state value; neither field has a getter.
 */
package com.calviria.ijiazublctor.BleEventAdapter.event;

import android.bluetooth.BluetoothGatt;

public class ConnectionStateEvent {
    private final BluetoothGatt gatt;
    private final int newState;

    public ConnectionStateEvent(BluetoothGatt gatt, int newState) {
        this.gatt = gatt;
        this.newState = newState;
    }
}
