/*
 * Posted 600 ms after a session finishes; it restarts wake-up only when it is not already active.
 */
package com.calviria.ijiazu.invokeApps.voice.engine;

class WakeUpOpenTask
implements Runnable
{

final SpeechActionController controller;

WakeUpOpenTask(SpeechActionController speechactioncontroller)
{
  controller = speechactioncontroller;
}

public void run()
{
  if (!controller.wakeUpAction.isWakeUpActive())
    controller.wakeUpAction.startWakeUp();
}
}
