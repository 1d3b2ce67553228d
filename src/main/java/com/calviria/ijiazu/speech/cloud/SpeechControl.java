/*
 * Controller-level contract for starting, stopping, cancelling and tearing down speech, and for
 * text analysis; SpeechControllerImpl implements it by forwarding to SpeechEngine instances.
 */
package com.calviria.ijiazu.speech.cloud;

import com.calviria.ijiazu.speech.callback.ResultCallback;
import com.calviria.ijiazu.speech.callback.SpeechListener;

public interface SpeechControl {
	public void startSpeech();
	
	public void init(SpeechListener resultHandler, ResultCallback listener);
	
	public void stopSpeech();
	
	public void cancelSpeech();
	
	public void destroy();
		
	void cancelUnderstand();
	
	void analyzeText(String text);
	
	public void setLastResultState(int resultState);
}
