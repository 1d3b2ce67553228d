/*
 * Implements IVoiceRecorder with empty methods, so every call returns at once and does nothing.
 */
package com.calviria.ijiazu.voicecontrol.record;

/***
 * 录音类
 */
public class VoiceRecorder implements IVoiceRecorder
{
	@Override
	public void startRecord()
	{
	}

	@Override
	 public void stopRecord()
	 {
		
	 }
	
	@Override
	 public void cancelRecord()
	 {
		 
	 }
}
