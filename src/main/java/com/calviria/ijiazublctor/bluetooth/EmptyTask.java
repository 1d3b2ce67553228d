/*
 * A Runnable that does nothing; scheduleReadMoreData posts it last, at 600 ms.
 */
package com.calviria.ijiazublctor.bluetooth;

class EmptyTask implements Runnable {
	final BleController controller;

	EmptyTask(BleController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
	}
}
