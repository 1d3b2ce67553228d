/*
 * When run, marks the BNavigatorActivity as being in the foreground.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

class NaviFlagRunnable implements Runnable {
    final BNavigatorActivity activity;

    NaviFlagRunnable(BNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.isActivityForeground = true;
    }
}
