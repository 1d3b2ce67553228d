/*
 * Both callbacks log the prompt-sound outcome and ask the controller to schedule the recognizer
 * start. Recognition therefore begins 100 ms later whether the start prompt ended (onStart) or
 * failed (onStop).
 */
package com.calviria.ijiazu.invokeApps.voice.engine;

import com.calviria.ijiazu.invokeApps.voice.listener.StateListener;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class AssetManagerCallback
implements StateListener
{

  final SpeechActionController controller;

  AssetManagerCallback(SpeechActionController speechactioncontroller)
  {
    controller = speechactioncontroller;
  }

  public void onStart()
  {
	  SpeechUtils.log(SpeechActionController.tag, "IAssetManagerListener finish");
    controller.scheduleRecognizerStart();
  }

  public void onStop()
  {
	  SpeechUtils.log(SpeechActionController.tag, "IAssetManagerListener error");
	  controller.scheduleRecognizerStart();
  }
  
}
