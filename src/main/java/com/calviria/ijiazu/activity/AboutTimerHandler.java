/*
 * Drives a periodic refresh of AboutActivity. Each 2015061101 message calls refreshState and,
 * while stopped is false, queues the next message through the activity's timerHandler.
 */
package com.calviria.ijiazu.activity;

import android.os.Handler;
import android.os.Message;

class AboutTimerHandler extends Handler {
	final AboutActivity activity;
	public boolean stopped = false;

	AboutTimerHandler(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2015061101:
			activity.refreshState();
			// re-arm every 2 seconds until stopped
			if (!this.stopped)
				activity.timerHandler.sendEmptyMessageDelayed(2015061101, 2000L);
			break;
		}
	}
}
