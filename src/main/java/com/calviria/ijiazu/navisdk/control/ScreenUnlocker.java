/*
 * When run, unlocks the screen for the given Activity through FoUtil.unLockScreen.
 */
package com.calviria.ijiazu.navisdk.control;

import android.app.Activity;

import com.calviria.ijiazu.util.FoUtil;

final class ScreenUnlocker implements Runnable {
	final Activity currentActivity;

    ScreenUnlocker(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    @Override
    public void run() {
        FoUtil.unLockScreen(currentActivity);
    }
}
