/*
 * Broadcast receiver for GuideViewActivity. It reads the int extra eventType, which falls back to
 * -1 when absent, logs it, and passes it to a BluetoothStateRunnable that runs on the activity's
 * UI thread.
 */
package com.calviria.ijiazu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.speech.log.SpeechUtils;

class BluetoothStateReceiver3 extends BroadcastReceiver {
	final GuideViewActivity activity;

	BluetoothStateReceiver3(GuideViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context contex, Intent intent) {
		final int eventType = intent.getIntExtra("eventType", -1);

		SpeechUtils.log("GuideViewActivity", ">>> 蓝牙状态接收 eventType = " + eventType);
		activity.runOnUiThread(new BluetoothStateRunnable(this, eventType));
	}
	
}
