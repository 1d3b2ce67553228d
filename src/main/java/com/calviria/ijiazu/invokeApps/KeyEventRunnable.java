/*
 * Carries one key event onto the thread it is posted to, which in KeyEventCallback is the main
 * activity's UI thread, and passes it to that callback's KeyActionCenter.
 */
package com.calviria.ijiazu.invokeApps;

import com.calviria.ijiazublctor.sdk.aidl.IjiazuKeyEvent;

class KeyEventRunnable
  implements Runnable
{
  final KeyEventCallback keyEventCallback;
  final IjiazuKeyEvent event;

  KeyEventRunnable(KeyEventCallback keyEventCallback, IjiazuKeyEvent event)
  {
    this.keyEventCallback = keyEventCallback;
    this.event = event;
  }

  @Override
  public void run()
  {
    this.keyEventCallback.keyActionCenter.onDeviceKeyChanged(this.event);
  }
}
