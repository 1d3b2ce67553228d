/*
 * Handler that holds one navigation request (from, to, callback, activity) until message code
 * 20160304 arrives from DelayedMessageRunnable or HandlerNotifier.
 */
package com.calviria.ijiazu.navisdk.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.calviria.ijiazu.navisdk.NaviStartListener;
import com.calviria.ijiazu.navisdk.data.NaviAddress;

final class NaviStartHandler extends Handler {
	final NaviAddress from;
    final NaviAddress to;
    final NaviStartListener callback;
    final Activity activity;

    NaviStartHandler(NaviAddress from, NaviAddress to, NaviStartListener callback, Activity activity) {
        this.from = from;
        this.to = to;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 20160304:
                // isStarting is set before startNaviNow, so a second copy of the message, for
                // example from both senders, does not start navigation twice; other codes are
                // ignored.
                if (NaviControl.isStarting == false) {
                    NaviControl.isStarting = true;
                    NaviControl.startNaviNow(from, to, callback, activity);
                }
                break;
            default:
                break;
        }
    }
}
