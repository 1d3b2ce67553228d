/*
 * Listener told when a session finishes or fails, with a message and an int type.
 */
package com.calviria.ijiazu.speech.callback;

public interface SessionListener {
	public void onFinish();

	public void onError(String message, int type);
}
