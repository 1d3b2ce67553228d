/*
 * When run, shows the centered SDK-init-failure toast on the activity of the
 * NaviInitResultListener that posted it.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;

class InitFailedRunnable
        implements Runnable {
    final NaviInitResultListener callback;

    InitFailedRunnable(NaviInitResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        FoUtil.showCenterToastRes(this.callback.activity, R.string.baidu_sdk_init_failed);
    }
}
