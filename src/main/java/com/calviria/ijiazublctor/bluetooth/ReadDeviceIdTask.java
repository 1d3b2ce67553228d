/*
 * A delayed task that writes the single byte 0xA1 through GattService, the same request as
 * requestDeviceId; scheduleReadMoreData posts it at 200 ms.
 */
package com.calviria.ijiazublctor.bluetooth;

import com.calviria.ijiazublctor.BleEventAdapter.service.gatt.GattService;

class ReadDeviceIdTask implements Runnable {
	final BleController controller;

	ReadDeviceIdTask(BleController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		byte[] gattData = new byte[1];
		gattData[0] = (byte) 0xA1;
		GattService.writeSpecialData(gattData);
	}
}
