/*
 * Forwards the action of each received broadcast to WechatMsgController.voiceActionCheck.
 */
package com.calviria.ijiazu.wechat.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.speech.log.SpeechUtils;

class VoiceRecordBroadcastReceiver extends BroadcastReceiver {
	/**
	 * This must be assigned before the first broadcast arrives, because onReceive uses it without
	 * a check.
	 */
	WechatMsgController controller;
	public void onReceive(Context context, Intent intent) {
		SpeechUtils.log("[wechat_debug]WechatMsgController", " VoiceRecordBroadcastReceiver onReceive");

		String action=intent.getAction();
		controller.voiceActionCheck(action);
	}
}
