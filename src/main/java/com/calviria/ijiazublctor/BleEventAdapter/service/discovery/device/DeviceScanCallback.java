/*
 * Scan callback that wraps each reported device and its advertisement bytes in a
 * DiscoveredDevicesEvent. It posts the event on the owning service's event bus and drops the
 * signal strength.
 */
package com.calviria.ijiazublctor.BleEventAdapter.service.discovery.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.calviria.ijiazublctor.BleEventAdapter.event.DiscoveredDevicesEvent;
import com.calviria.ijiazublctor.util.LogUtil;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    final DeviceDiscoveryService service;

    DeviceScanCallback(DeviceDiscoveryService service) {
        this.service = service;
    }

    @Override
    public void onLeScan(final BluetoothDevice device,
                         final int rssi, final byte[] scanRecord) {
        LogUtil.logDebug(service.TAG, service.TAG + "[ble_discovery]-->mLeScanCallback()");

        // Posts on whatever thread the scan result arrives on, which BleEventBus accepts because
        // it enforces no thread.
        service.eventBus.post(new DiscoveredDevicesEvent(device, scanRecord));


    }
}
