/*
 * Listens for notification broadcasts and forwards them by category to its owner KeyActionCenter:
 * category 16 carries raw key-action bytes and category 17 a connection flag.
 */
package com.calviria.ijiazu.invokeApps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class NotificationReceiver extends BroadcastReceiver
{
	/**
	 * Must be assigned before a category 16 or 17 broadcast arrives, since onReceive dereferences
	 * it for those categories.
	 */
	KeyActionCenter owner;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		int category = intent.getIntExtra("com.ijiazu.notification.category", -1);
		Log.e(KeyActionCenter.TAG, "--------IJIAZU_NOTIFICATION_CATEGORY-----" + category);
		// A missing category reads as -1 and, like any value other than 16 or 17, is ignored.
		switch (category)
		{
			default:
				break;
			case 16:
				byte[] data = intent.getByteArrayExtra("com.ijiazu.key.action.data");
				this.owner.onBleCharacteristicChanged(data);
				break;
			case 17:
				boolean connected = intent.getBooleanExtra("com.ijiazu.ble.connection.changed", false);
				this.owner.onBleConnectChanged(connected);
				break;
		}
	}
}
