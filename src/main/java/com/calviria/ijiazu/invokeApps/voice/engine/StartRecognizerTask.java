/*
 * Posted to the main looper by scheduleRecognizerStart, this task starts recognition on the shared
 * speech engine 100 ms after the call.
 */
package com.calviria.ijiazu.invokeApps.voice.engine;

import com.calviria.ijiazu.speech.log.SpeechUtils;

//speechEngine.startSpeech()
class StartRecognizerTask
implements Runnable
{
  
  final SpeechActionController controller;
  
  StartRecognizerTask(SpeechActionController speechactioncontroller)
  {
    controller = speechactioncontroller;
  }

public void run()
{
	SpeechUtils.log(SpeechActionController.tag, "SpeechActionController--- startreg 22");
	controller.speechEngine.startSpeech();
  }
}
