/*
 * Declares the start, stop and cancel calls a voice recorder offers.
 */
package com.calviria.ijiazu.voicecontrol.record;

public interface IVoiceRecorder
{
	 void startRecord();

	 void stopRecord();

	 void cancelRecord();

}
