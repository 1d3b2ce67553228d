/*
 * Drives a marquee with message 0: each step moves the text one pixel left and redraws it, and
 * rescheduling continues until mStopMarquee is set.
 */
package com.calviria.ijiazu.ui;

import android.os.Handler;
import android.os.Message;

class MarqueeHandler extends Handler {
	final MarqueeTextView view;
	MarqueeHandler(MarqueeTextView view) { this.view = view; }
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// E.g. with text 500 px and view 300 px, the offset resets at -191 and then waits 2 s.
			if (Math.abs(view.mCoordinateX) > view.mTextWidth - view.getWidth() - 10) {
				view.mCoordinateX = 0;
				
				view.invalidate();
				if (!view.mStopMarquee) sendEmptyMessageDelayed(0, 2000);
			} else {
				view.mCoordinateX -= 1;
				view.invalidate();
				if (!view.mStopMarquee) sendEmptyMessageDelayed(0, 30);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
