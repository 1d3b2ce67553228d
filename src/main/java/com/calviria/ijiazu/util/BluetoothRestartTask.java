/*
 * Background task that power-cycles the default Bluetooth adapter: it disables it, waits about one
 * second, then enables it again, logging each step through BleUtil.
 */
package com.calviria.ijiazu.util;

import android.bluetooth.BluetoothAdapter;

import com.calviria.ijiazublctor.util.BleUtil;

class BluetoothRestartTask implements Runnable {
    final BluetoothRestartCallback owner;

    BluetoothRestartTask(BluetoothRestartCallback bluetoothRestartCallback) {
        this.owner = bluetoothRestartCallback;
    }

    @Override
    public void run() {
        BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
        BleUtil.printErrorLog("reConnectDevice blueAdapter.disable()");
        blueAdapter.disable();

        try {
            // The pause gives the adapter time to go down before enable is requested; if the sleep
            // is interrupted the exception is ignored and enable still runs.
            Thread.sleep(1000);
        } catch (Exception e) {
        }

        BleUtil.printErrorLog("reConnectDevice blueAdapter.enable()");
        blueAdapter.enable();
    }
}
