/*
 * Posted by BleController.restartBluetooth. It turns the adapter back on and resets
 * lastErrorStatus to -1, so the next disconnect does not see a stale 129 status.
 */
package com.calviria.ijiazublctor.bluetooth;

import android.bluetooth.BluetoothAdapter;

class EnableBluetoothTask implements Runnable {
	final BleController controller;
	final BluetoothAdapter adapter;

	EnableBluetoothTask(BleController controller,
			BluetoothAdapter adapter) {
		this.controller = controller;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.enable();
		controller.lastErrorStatus = -1;
	}
}
