/*
 * Single callback that receives a BaseSpeechResult and a String in one call.
 */
package com.calviria.ijiazu.speech.listener;

import com.calviria.ijiazu.speech.model.BaseSpeechResult;

public interface ISpeechResultListener {
	void onSpeechResult(BaseSpeechResult recoginzeResult, String result);
}
