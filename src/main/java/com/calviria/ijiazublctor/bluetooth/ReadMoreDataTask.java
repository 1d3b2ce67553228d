/*
 * A delayed task that writes the single byte 0xA2 through GattService, the same request as
 * readDeviceBatteryLevel; scheduleReadMoreData posts it at 400 ms.
 */
package com.calviria.ijiazublctor.bluetooth;

import com.calviria.ijiazublctor.BleEventAdapter.service.gatt.GattService;

class ReadMoreDataTask implements Runnable {
	final BleController controller;

	ReadMoreDataTask(BleController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		byte[] gattData = new byte[1];
		gattData[0] = (byte) 0xA2;
		GattService.writeSpecialData(gattData);
	}
}
