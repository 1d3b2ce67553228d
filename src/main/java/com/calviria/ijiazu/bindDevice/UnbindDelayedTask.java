/*
 * Runnable that sets BindDeviceActivity.isUnbinding and broadcasts command 23 carrying the given
 * number without its first character.
 */
package com.calviria.ijiazu.bindDevice;

import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Asks the key device to drop the account's uid (command 23).
 */
class UnbindDelayedTask implements Runnable {
	private final WeakReference<BindDeviceActivity> ref;
	private final String number;

	UnbindDelayedTask(BindDeviceActivity activity, String number) {
		ref = new WeakReference<BindDeviceActivity>(activity);
		this.number = number;
	}

	@Override
	public void run() {
		BindDeviceActivity activity = ref.get();
		if (activity != null) {
			BindDeviceActivity.isUnbinding = true;
			Intent intent = new Intent("com.ijiazu.cmd.filter");
			intent.putExtra("com.ijiazu.cmd.category", 23);
			// For example, a 12-character number is sent as its last 11 characters; the number
			// must be non-empty or substring throws.
			intent.putExtra("ble.account.device.bind.uid", number.substring(1));
			activity.sendBroadcast(intent);
		}
	}
}
