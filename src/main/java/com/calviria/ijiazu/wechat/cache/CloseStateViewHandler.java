/*
 * Runs the delayed close that WechatReceiverController.startCloseStateViewTimer queues 15 seconds
 * ahead.
 */
package com.calviria.ijiazu.wechat.cache;

import android.os.Handler;
import android.os.Message;

import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.log.SpeechUtils;

final class CloseStateViewHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		SpeechUtils.log("[wechat_debug]WechatReciverController", " closeStateViewHandler STATE_VIEW_CLOSE=" + msg.what);
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		// This is the code that the timer posts and that cancelCloseStateViewTimer removes. The
		// view is closed before clearData runs, and clearData also destroys the message
		// controller.
		case 20160301:
			StateAction.getInstance().closeView(true);
			WechatReceiverController.getInstance().clearData();
			break;
		}
	}
}
