/*
 * Receives the SDK's completion callback for the contact lexicon upload requested by
 * ContactQueryListener and only logs the lexicon id and error, so nothing in the owner changes.
 */
package com.calviria.ijiazu.speech.cloud;

import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechError;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class LexiconUpdateListener implements LexiconListener {
	final MscSpeechUnderstand owner;

	LexiconUpdateListener(MscSpeechUnderstand owner) {
		this.owner = owner;
	}

	@Override
	public void onLexiconUpdated(String lexiconId, SpeechError error) {
		SpeechUtils.log("MscSpeechUnderstand", ">>>LexiconListener="+lexiconId+", error="+error);

	}

}
