/*
 * Runnable that sets the static BindDeviceActivity.isBinding flag and then broadcasts command 22
 * carrying the activity's boundUid.
 */
package com.calviria.ijiazu.bindDevice;

import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Asks the key device to store the account's uid (command 22); its reply comes back as a
 * notification frame.
 */
class BindDelayedTask implements Runnable {
	/**
	 * A weak reference means a task still queued after the screen is collected neither keeps it
	 * alive nor sends anything.
	 */
	private final WeakReference<BindDeviceActivity> ref;

	BindDelayedTask(BindDeviceActivity activity) {
		ref = new WeakReference<BindDeviceActivity>(activity);
	}

	@Override
	public void run() {
		BindDeviceActivity activity = ref.get();
		if (activity != null) {
			BindDeviceActivity.isBinding = true;
			Intent intent = new Intent("com.ijiazu.cmd.filter");
			intent.putExtra("com.ijiazu.cmd.category", 22);
			intent.putExtra("ble.account.device.bind.uid", activity.boundUid);
			activity.sendBroadcast(intent);
		}
	}
}
