/*
 * Declares seven callbacks; only the volume change takes an int, and only the recognize result
 * takes two Strings.
 */
package com.calviria.ijiazu.speech.listener;

public interface ISpeechUnderstandListener {
	void onSpeechStart();
	void onSpeechEnd();
	void onSpeechError();
	void onSpeechCancel();
	void onSpeechVolumeChange(int volume);
	void onRecognizeStart();
	void onRecognizeResult(String result, String engineType);
}
