/*
 * Listener for one speech interaction: begin, end, cancel, timeout, volume changes, and NLP
 * results given as text plus a domain string.
 */
package com.calviria.ijiazu.speech.callback;

public interface SpeechListener {
	public void onBegin();

	public void onNlpResult(String result,String domain);

	public void onEnd();

	public void onCancel();

	public void onTimeout();

	public void onSpeechVolumeChange(int volume);
}
