/*
 * Keeps one process-wide status code, starting at SpeechConst.SPEECH_STATUS_IDEL, that
 * setSpeechStatus overwrites.
 */
package com.calviria.ijiazu.speech.cloud;

import com.calviria.ijiazu.speech.constant.SpeechConst;

public class SpeechStatus {
	
	private static int status = SpeechConst.SPEECH_STATUS_IDEL;
	
	public static void setSpeechStatus(int newStatus){
		status = newStatus;
	}
}
