/*
 * Common lifecycle for a speech backend: init with a listener and callback, start with optional
 * text, then stop, cancel or destroy. MscSpeechUnderstand and CloudRecognizer are used through it.
 */
package com.calviria.ijiazu.speech.cloud;

import com.calviria.ijiazu.speech.callback.ResultCallback;
import com.calviria.ijiazu.speech.callback.SpeechListener;

public interface SpeechEngine {
	public void init(SpeechListener resultHandler, ResultCallback listener);
	public void destroy();
	public void cancel();

	public void onAnalyzeText(String text);

	void onSpeechStart(String resultStr);

	public void stop();
	
	public void setLastResultState(int state);
}
