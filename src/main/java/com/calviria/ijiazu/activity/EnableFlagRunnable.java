/*
 * When run, sets the activity's exitConfirmPending flag to true and changes nothing else.
 */
package com.calviria.ijiazu.activity;

class EnableFlagRunnable implements Runnable {
    final IjiazuActivity activity;

    EnableFlagRunnable(IjiazuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitConfirmPending = true;
    }
}
