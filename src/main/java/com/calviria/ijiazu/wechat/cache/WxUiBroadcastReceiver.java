/*
 * Passes each broadcast's action and its UERID string extra to WechatMsgController.checkUiAction.
 */
package com.calviria.ijiazu.wechat.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.speech.log.SpeechUtils;

class WxUiBroadcastReceiver extends BroadcastReceiver {
	/**
	 * This must be set before a broadcast arrives. If the UERID extra is missing, getStringExtra
	 * returns null and that null is passed on.
	 */
	WechatMsgController controller;
	public void onReceive(Context context, Intent intent) {
		SpeechUtils.log("[wechat_debug]WechatMsgController", " wxUIBroadcastReceiver onReceive");

		String userId = intent.getStringExtra("UERID");

		String action=intent.getAction();
		controller.checkUiAction(action, userId);
		
	}
}
