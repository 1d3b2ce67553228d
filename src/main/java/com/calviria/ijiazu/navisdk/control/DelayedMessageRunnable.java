/*
 * When run, posts message code 20160304 to its Handler, the code NaviStartHandler reacts to by
 * starting navigation; a null handler makes it a no-op.
 */
package com.calviria.ijiazu.navisdk.control;

import android.os.Handler;

import com.calviria.ijiazu.util.FoUtil;

final class DelayedMessageRunnable implements Runnable {
	final Handler handler;

    DelayedMessageRunnable(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler != null) {
            FoUtil.printLog("NaviControl WWWWWWWW");
            handler.sendEmptyMessage(20160304);
        }
    }
}
