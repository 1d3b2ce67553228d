/*
 * Defines the contract for a speech-understanding engine. Callers pass in the understanding and
 * result listeners at init and then drive the lifecycle through start, stop, cancel, release and
 * error callbacks. Separate hooks cover text analysis, recording the last result state,
 * recognition and volume, and a query for whether understanding is in progress.
 */
package com.calviria.ijiazu.speech.understand;

import com.calviria.ijiazu.speech.listener.ISpeechResultListener;
import com.calviria.ijiazu.speech.listener.ISpeechUnderstandListener;

public interface ISpeechUnderstand {
	public void onSpeechInit(ISpeechUnderstandListener speechUnderstandListener,
			ISpeechResultListener speechResultListener);

	public void onSpeechStart(String s);

	public void onSpeechEnd();

	public void onSpeechStop();

	public void onSpeechCancel();

	public void onSpeechRelease();

	public void onSpeechError();

	public void onAnalyzeText(String resultString);

	public void setLastResultState(int state);

	public boolean isUnderstanding();
	
	public void onRecognizeStart();
	
	public void onRecognizeResult();
	
	public void onSpeechVolume();
	
}
