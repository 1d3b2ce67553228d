/*
 * When run, asks VersionChecker to request action info, then clears the activity's
 * isFirstShowAction flag, in that order.
 */
package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.util.VersionChecker;

class ResetFlagRunnable implements Runnable {
    final IjiazuActivity activity;

    ResetFlagRunnable(IjiazuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VersionChecker.requestActionInfo();
        activity.isFirstShowAction = false;

    }

}
