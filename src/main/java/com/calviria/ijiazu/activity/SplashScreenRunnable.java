/*
 * Runnable that calls the splash activity's checkLogin when it runs; when it runs depends on
 * whoever schedules it.
 */
package com.calviria.ijiazu.activity;

class SplashScreenRunnable implements Runnable {
	final SplashScreenActivity activity;

	SplashScreenRunnable(SplashScreenActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.checkLogin();
	}
}
