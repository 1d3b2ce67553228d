/*
 * Broadcast receiver whose onReceive takes no action on any intent; its only state is a tag
 * holding the class's simple name.
 */
package com.calviria.ijiazu.navisdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UninstallBroadcastReceiver extends BroadcastReceiver {
	private final String TAG = UninstallBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {

	}

	private void appInstall() {
		// TODO 安装
	}

	private void appUnInstall() {
		// TODO 卸载

	}

}
