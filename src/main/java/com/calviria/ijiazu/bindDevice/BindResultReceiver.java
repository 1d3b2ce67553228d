/*
 * Routes key-device broadcasts by their category extra to a weakly held BindDeviceActivity. Data
 * payloads go to onDataReceived. A connection event saves the MAC and then calls syncBindState
 * when the saved account uid is marked bound.
 */
package com.calviria.ijiazu.bindDevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.util.PreferenceUtil;

import java.lang.ref.WeakReference;

/**
 * The key device's broadcasts: data frames (category 16) go to the screen, whose bind/unbind
 * replies start with 0xBA; a connection (category 17) stores the device's MAC and, when this
 * account is already bound, re-sends the binding to the server.
 */
class BindResultReceiver extends BroadcastReceiver {
	private final WeakReference<BindDeviceActivity> ref;

	BindResultReceiver(BindDeviceActivity activity) {
		ref = new WeakReference<BindDeviceActivity>(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		BindDeviceActivity activity = ref.get();
		if (activity == null || intent == null) {
			return;
		}
		// A missing category defaults to 0, which matches neither branch, so the broadcast is
		// ignored.
		int category = intent.getIntExtra("com.ijiazu.notification.category", 0);
		if (category == 16) {
			activity.onDataReceived(intent.getByteArrayExtra("com.ijiazu.key.action.data"));
		} else if (category == 17 && intent.getBooleanExtra("com.ijiazu.ble.connection.changed", false)) {
			String mac = intent.getStringExtra("com.ijiazu.ble.mac.address");
			// The stored account uid is itself the key of its bind flag, so the check below reads
			// that uid's entry.
			String uid = PreferenceUtil.getString("fodrive.bindDevice.mobile");
			// A connection event without a MAC changes nothing, not even the bind sync.
			if (mac != null) {
				PreferenceUtil.putString("fodrive.bindDevice.mac.addr", mac);
				if (uid != null && PreferenceUtil.getBoolean(uid, false)) {
					activity.syncBindState();
				}
			}
		}
	}
}
