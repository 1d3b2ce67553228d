/*
 * Logs the init code that the SDK reports for the SpeechUnderstander created in
 * MscSpeechUnderstand.init; the code is not acted on.
 */
package com.calviria.ijiazu.speech.cloud;

import com.iflytek.cloud.InitListener;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class UnderstanderInitListener implements InitListener {
	final MscSpeechUnderstand owner ;
	
	UnderstanderInitListener(MscSpeechUnderstand owner) {
		this.owner = owner;
	}
	
	@Override
	public void onInit(int code) {
		SpeechUtils.log("MscSpeechUnderstand", "speechUnderstanderListener init() code = " + code);					

	}
}
