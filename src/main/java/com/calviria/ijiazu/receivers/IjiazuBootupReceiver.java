/*
 * Starts IjiazuService after logging, whenever this receiver gets a broadcast; the incoming intent
 * is not inspected, so every delivered action leads to the same start request.
 */
package com.calviria.ijiazu.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazublctor.services.IjiazuService;

public class IjiazuBootupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		FoUtil.printLog("IjiazuBootupReceiver onReceive");

		Intent service = new Intent(context, IjiazuService.class);
		context.startService(service);
	}

}
