/*
 * When run, shows a centered toast with the engine-init failure string through the application
 * context; run reads nothing from the stored navigate-company callback.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;

/**
 * Shows the engine-init failure toast for the navigate-company step.
 */
class CompanyBaiduFailRunnable implements Runnable {

    final NaviCompanyResultCallback owner;

    CompanyBaiduFailRunnable(final NaviCompanyResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Uses the application context, so showing the toast does not depend on an activity
        // instance.
        FoUtil.showCenterToastRes(IjiazuApp.getContext(), R.string.baidu_sdk_init_failed);
    }
}
