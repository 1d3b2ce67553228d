/*
 * Handler tied to whatever looper it is constructed with, so speech runs on that thread whichever
 * thread sends the message.
 */
package com.calviria.ijiazu.data.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper; the message's obj is spoken through OfflineTtsUtil.playText, and any
 * exception, such as a null obj, is logged and dropped.
 */
final class MainHandler extends Handler {

	MainHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			OfflineTtsUtil.playText(msg.obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
