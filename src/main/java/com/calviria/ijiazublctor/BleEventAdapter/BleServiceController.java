/*
 * Eager singleton that starts and stops the two BLE Android services: scanning starts or stops
 * DeviceDiscoveryService, and connecting or closing starts or stops GattService. It also holds the
 * selected BluetoothDevice, which only setBluetoothDevice stores. connect puts its device argument
 * neither in the intent nor in the field, so the caller must store the device separately.
 */
package com.calviria.ijiazublctor.BleEventAdapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazublctor.BleEventAdapter.service.discovery.device.DeviceDiscoveryService;
import com.calviria.ijiazublctor.BleEventAdapter.service.gatt.GattService;

public class BleServiceController {
    private BluetoothDevice bluetoothDevice;
    private static BleServiceController instance = new BleServiceController();

    public static BleServiceController getInstance() {
        return instance;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void closeConnection(Context ctx) {
        ctx.stopService(new Intent(ctx, GattService.class));
    }

    public void connect(Context ctx,BluetoothDevice dv) {
        ctx.startService(new Intent(ctx, GattService.class));
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public void startScanning(Context ctx) {
        ctx.startService(new Intent(ctx, DeviceDiscoveryService.class));
    }

    public void stopScanning(Context ctx) {
        ctx.stopService(new Intent(ctx, DeviceDiscoveryService.class));
    }
}
