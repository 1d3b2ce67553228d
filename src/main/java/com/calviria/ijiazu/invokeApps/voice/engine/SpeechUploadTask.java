/*
 * Runnable that passes its single SpeechResult to SpeechSentenceUploader.uploadSpeechSentence when
 * run; SpeechResultHandler queues it on ThreadPoolUtil so uploading stays off the calling thread.
 */
package com.calviria.ijiazu.invokeApps.voice.engine;

import com.calviria.ijiazu.icloud.SpeechSentenceUploader;
import com.calviria.ijiazu.speech.result.SpeechResult;

class SpeechUploadTask implements Runnable {

	final SpeechResultHandler outer;
	final SpeechResult result;

	SpeechUploadTask(SpeechResultHandler outer, SpeechResult result) {
		this.outer = outer;
		this.result = result;
	}

	@Override
	public void run() {
		SpeechSentenceUploader.uploadSpeechSentence(result);
	}
}
