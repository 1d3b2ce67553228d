/*
 * Accepts broadcasts and does nothing with them; onReceive ignores both the context and the
 * intent.
 */
package com.calviria.ijiazu.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IjiazuSMSReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
