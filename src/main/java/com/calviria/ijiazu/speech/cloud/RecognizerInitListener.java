/*
 * Logs the init code that the SDK reports for the SpeechRecognizer created in
 * MscSpeechUnderstand.init; the code is not acted on.
 */
package com.calviria.ijiazu.speech.cloud;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class RecognizerInitListener implements InitListener {
	final MscSpeechUnderstand owner;

	RecognizerInitListener(MscSpeechUnderstand owner) {
		this.owner = owner;
	}

	@Override
	public void onInit(int code) {
		Log.d("MscSpeechUnderstand", "SpeechRecognizer init() code = " + code);
	}
}
