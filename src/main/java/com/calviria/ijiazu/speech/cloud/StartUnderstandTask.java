/*
 * Runs on the handler thread to start one voice-understanding session after cancelling any text
 * request.
 */
package com.calviria.ijiazu.speech.cloud;

import com.calviria.ijiazu.speech.log.SpeechUtils;

class StartUnderstandTask implements Runnable {
	final MscSpeechUnderstand owner;

	StartUnderstandTask(MscSpeechUnderstand owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		SpeechUtils.log("MscSpeechUnderstand", "-----speechListener------"
				+ owner.resultHandler);
		if (owner.textUnderstander.isUnderstanding()) {
			owner.textUnderstander.cancel();
		}

		// If voice understanding is already running it is only stopped, so a second start ends the
		// session rather than restarting it. A nonzero start code sets status 311 and cancels.
		if (owner.understander.isUnderstanding()) {// 开始前检查状态
			owner.understander.stopUnderstanding();
		} else {
			owner.resultHandler.onBegin();
			owner.errorCode = owner.understander
					.startUnderstanding(owner.understanderListener);
			if (owner.errorCode != 0) {
				SpeechStatus.setSpeechStatus(311);
				owner.resultHandler.onCancel();
			}
		}
	}
}
