/*
 * Applies one Bluetooth state event to GuideViewActivity's ready flag. 888821 sets the flag and
 * 888822 clears it; any other value, including the -1 default, leaves it unchanged.
 */
package com.calviria.ijiazu.activity;

class BluetoothStateRunnable implements Runnable {
	final BluetoothStateReceiver3 receiver; // pointer to outter class
	final int eventType;

	BluetoothStateRunnable(BluetoothStateReceiver3 receiver, int eventType) {
		this.receiver = receiver;
		this.eventType = eventType;
	}
	@Override
   	public void run() {
		if (eventType == 888821)
			this.receiver.activity.ready = true;
		else if (eventType == 888822)
			this.receiver.activity.ready = false;
	}
    
}
