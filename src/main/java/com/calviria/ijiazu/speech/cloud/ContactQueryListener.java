/*
 * Handles the asynchronous contact-name query started in MscSpeechUnderstand.init: when the SDK
 * reports that the contacts changed, it uploads them as the contact lexicon through the owner's
 * recognizer and stores the return code in owner.errorCode. Unchanged results are ignored.
 */
package com.calviria.ijiazu.speech.cloud;

import com.iflytek.cloud.util.ContactManager.ContactListener;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class ContactQueryListener implements ContactListener{
	final MscSpeechUnderstand owner;

	ContactQueryListener(MscSpeechUnderstand owner) {
		this.owner = owner;
	}

	@Override
	public void onContactQueryFinish(String contactInfos , boolean changeFlag) {
		SpeechUtils.log("MscSpeechUnderstand", ">>>>changeFlag="+changeFlag);
		// 联系人有变化时更新联系人词表
		if (changeFlag) {
			owner.errorCode = owner.recognizer.updateLexicon("contact", contactInfos, owner.lexiconListener);
			if(owner.errorCode != 0){
				SpeechUtils.log("MscSpeechUnderstand", ">>>>ContactManager error："+owner.errorCode);
			}
			
		}
	}
	
}
