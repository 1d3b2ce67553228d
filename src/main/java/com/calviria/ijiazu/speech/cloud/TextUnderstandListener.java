/*
 * Receives results of text requests sent by MscSpeechUnderstand.startUnderstandMscText and feeds
 * them into the same analyzeMscResult path as voice results, which clears owner.interacting.
 */
package com.calviria.ijiazu.speech.cloud;

import android.text.TextUtils;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class TextUnderstandListener implements TextUnderstanderListener {
	final MscSpeechUnderstand owner ;
	
	TextUnderstandListener(MscSpeechUnderstand owner) {
		this.owner = owner;
	}
	
	/**
	 * Errors clear interacting and cancel the handler.
	 */
	@Override
	public void onError(SpeechError arg0) {
		owner.interacting = false;
		owner.resultHandler.onCancel();
	}

	/**
	 * A null or empty result is dropped and leaves interacting set until the next result or error.
	 */
	@Override
	public void onResult(UnderstanderResult result) {
		if (result != null && !TextUtils.isEmpty(result.getResultString())) {
			SpeechUtils.log("MscSpeechUnderstand",
					"-------------result.textUnderstanderListener-----------"
							+ result.getResultString());
			owner.analyzeMscResult(result.getResultString());
		}
	}

}
