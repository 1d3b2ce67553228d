/*
 * Notifications for when something starts and when it stops.
 */
package com.calviria.ijiazu.invokeApps.voice.listener;

public interface StateListener {
	public void onStart();

	public void onStop();
}
