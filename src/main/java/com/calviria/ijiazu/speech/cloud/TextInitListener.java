/*
 * Logs the init code that the SDK reports for the TextUnderstander created in
 * MscSpeechUnderstand.init; no state changes follow.
 */
package com.calviria.ijiazu.speech.cloud;

import com.iflytek.cloud.InitListener;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class TextInitListener implements InitListener {
	final MscSpeechUnderstand owner ;
	
	TextInitListener(MscSpeechUnderstand owner) {
		this.owner = owner;
	}
	
	@Override
	public void onInit(int code) {
		SpeechUtils.log("MscSpeechUnderstand", "textListenerInit init() code = " + code);					

	}
}
