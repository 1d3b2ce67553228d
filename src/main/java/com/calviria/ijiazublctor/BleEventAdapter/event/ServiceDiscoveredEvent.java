/*
 * Event reporting that service discovery finished on a GATT connection with the given status. Only
 * the status has a getter; the connection appears only in toString.
 */
package com.calviria.ijiazublctor.BleEventAdapter.event;

import android.bluetooth.BluetoothGatt;

public class ServiceDiscoveredEvent  {
    private final BluetoothGatt gatt;
    private final int status;

    public ServiceDiscoveredEvent(BluetoothGatt gatt, int status) {
        this.gatt = gatt;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "ServiceDiscoveredEvent{" +
                "mStatus=" + status +
                ", mGatt=" + gatt +
                '}';
    }
}
