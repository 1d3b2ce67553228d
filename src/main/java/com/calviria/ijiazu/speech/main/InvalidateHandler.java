/*
 * Redraws its CircleView on each message, whatever its what value, and swallows any exception
 * invalidate throws.
 */
package com.calviria.ijiazu.speech.main;

import android.os.Handler;
import android.os.Message;

class InvalidateHandler extends Handler {
	final CircleView	view;
	InvalidateHandler(CircleView view) {this.view = view; }
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			view.invalidate();
		} catch (Exception e) {
		}
	}

}
