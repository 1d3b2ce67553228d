/*
 * Posted to the main looper by beginRecording. It stops wake-up only when it is active, so wake-up
 * is not running during a recognition session.
 */
package com.calviria.ijiazu.invokeApps.voice.engine;

import com.calviria.ijiazu.speech.log.SpeechUtils;

class WakeUpCloseTask
implements Runnable
{

final SpeechActionController controller;

WakeUpCloseTask(SpeechActionController speechactioncontroller)
{
  controller = speechactioncontroller;
}

public void run()
{
	SpeechUtils.log(SpeechActionController.tag, "WAKEUP_CLOSE wakeUpAction.isWaking() : " + controller.wakeUpAction.isWakeUpActive());
	if (controller.wakeUpAction.isWakeUpActive()) {
		SpeechUtils.log(SpeechActionController.tag, "SpeechActionController---WAKEUP_CLOSE");
		controller.wakeUpAction.stopWakeUp();
	}
}
}
