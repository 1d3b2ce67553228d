/*
 * Callback for the start, stop and cancel events of a recognition.
 */
package com.calviria.ijiazu.speech.callback;

public interface RecognizeCallback {
	public void onStart();
	public void onStop();
	public void onCancel();
}
