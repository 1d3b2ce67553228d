/*
 * Receives a broadcast and only writes a log entry; it changes no controller state.
 */
package com.calviria.ijiazu.wechat.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.speech.log.SpeechUtils;

class PhoneBroadcastReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
	SpeechUtils.log("[wechat_debug]WechatMsgController", " PhoneBroadcastReceiver onReceive");
	
	}
}
