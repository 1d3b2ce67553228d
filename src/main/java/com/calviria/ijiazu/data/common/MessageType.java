/*
 * Integer codes that VoiceLog.logMessageReturn compares to choose a TTS or SOUND log prefix.
 */
package com.calviria.ijiazu.data.common;

public class MessageType {
	public static int TTS = 0;
	public static int SOUND = 1;
	public static int OTHER = 2;
}
