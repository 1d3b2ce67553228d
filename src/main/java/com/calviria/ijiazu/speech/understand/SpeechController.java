/*
 * Contract for one voice session. initSpeech supplies the listeners first; start, stop and cancel
 * then drive voice input, analyzeText feeds typed text, and releaseSpeech ends the session.
 */
package com.calviria.ijiazu.speech.understand;

import com.calviria.ijiazu.speech.listener.ISpeechResultListener;
import com.calviria.ijiazu.speech.listener.ISpeechUnderstandListener;

/**
 * App-facing control for voice sessions. The implementation routes voice calls and text analysis
 * to separate engines.
 */
public interface SpeechController {
	public void initSpeech(ISpeechUnderstandListener understandListener, ISpeechResultListener resultListener);

	public void startSpeech();

	public void stopSpeech();

	public void cancelSpeech();

	public void cancelMscSpeech();

	public void analyzeText(String text);

	public void releaseSpeech();
}
