/*
 * Runnable whose run method only invokes FoUtil.checkAndUninstallYunjia, keeping the given
 * activity in a final field.
 */
package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.util.FoUtil;

class ActivityRunnable implements Runnable {
    final IjiazuActivity activity;

    ActivityRunnable(IjiazuActivity ms) {
        activity = ms;
    }

    @Override
    public void run() {
        FoUtil.checkAndUninstallYunjia();
    }
}
