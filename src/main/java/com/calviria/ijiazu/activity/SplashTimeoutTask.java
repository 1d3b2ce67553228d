/*
 * Holds the splash activity strongly until it runs, then replaces the splash with IjiazuActivity
 * unless the splash is already finishing.
 */
package com.calviria.ijiazu.activity;

import android.content.Intent;

/**
 * Runs when the splash time is up: opens the main screen and closes the splash.
 */
class SplashTimeoutTask implements Runnable {
	final SplashscreenActivity activity;

	SplashTimeoutTask(SplashscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The splash may already be gone (back pressed during the wait); then nothing opens.
		if (activity.isFinishing()) {
			return;
		}
		activity.startActivity(new Intent(activity, IjiazuActivity.class));
		// Finishing after starting the next screen removes the splash from the back stack.
		activity.finish();
	}
}
