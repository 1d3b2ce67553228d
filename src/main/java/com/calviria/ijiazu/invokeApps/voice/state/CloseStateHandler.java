/*
 * Closes the StateAction singleton's view with closeView(true) when a message with what 1 arrives;
 * messages with any other what value are ignored.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import android.os.Handler;
import android.os.Message;

import com.calviria.ijiazu.speech.log.SpeechUtils;

final class CloseStateHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
		SpeechUtils.log("StateAction", " closeStateViewHandler STATE_VIEW_CLOSE="+msg.what);
		if(msg == null)
			return;
		switch (msg.what) {
		case 1:
			StateAction.getInstance().closeView(true);
			break;
		default:
			break;
		}
	}
}
