/*
 * Receives one SpeechResult, or a subclass of it, together with a key name string.
 */
package com.calviria.ijiazu.speech.callback;

import com.calviria.ijiazu.speech.result.SpeechResult;

public interface ResultCallback {

	public void onResult(SpeechResult result, String keyname);
}
