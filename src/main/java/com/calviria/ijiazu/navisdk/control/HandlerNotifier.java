/*
 * Go-back listener that sends message code 20160304, the same code DelayedMessageRunnable posts
 * and NaviStartHandler acts on; with a null handler onGoBack only logs.
 */
package com.calviria.ijiazu.navisdk.control;

import android.os.Handler;

import com.calviria.ijiazu.util.FoUtil;

final class HandlerNotifier implements NaviGoBackListener {
	final Handler handlerToNotify;

    HandlerNotifier(Handler handlerToNotify) {
        this.handlerToNotify = handlerToNotify;
    }
    
    @Override
    public void onGoBack() {
        FoUtil.printLog("NaviControl QQQQQQQ");
        if (handlerToNotify != null) {
            handlerToNotify.sendEmptyMessage(20160304);
        }
    }
}
