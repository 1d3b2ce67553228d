/*
 * Reads the new adapter state from the broadcast and sets SettingActivity.bleSwitch, whose field
 * it reads directly. A missing extra reads as ERROR and changes nothing, as do the turning states.
 * A screen whose switch is not set yet is skipped.
 */
package com.calviria.ijiazu.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the settings screen's Bluetooth switch in step with the adapter: on when it is on, off
 * when it is off; the turning states leave the switch as it is.
 */
class BluetoothStateReceiver2 extends BroadcastReceiver {
	final SettingActivity activity;

	BluetoothStateReceiver2(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		if (activity.bleSwitch == null) {
			return;
		}
		if (state == BluetoothAdapter.STATE_ON) {
			activity.bleSwitch.changeState(true);
		} else if (state == BluetoothAdapter.STATE_OFF) {
			activity.bleSwitch.changeState(false);
		}
	}
}
