package com.calviria.ijiazu.speech.cloud;

/**
 * Last speech state for the whole process. It starts at 311 and has no reader in this class.
 */
public class SpeechStatus {
	
	private static int status = 311;
	
	public static void setSpeechStatus(int newStatus){
		status = newStatus;
	}
}
