/*
 * Receives service status callbacks for KeyActionCenter, where only the init notification does
 * work: it sets the KeyActionManager singleton's foreground and then restarts that singleton.
 * Close and status changes are only logged, and new menus are ignored.
 */
package com.calviria.ijiazu.invokeApps;

import android.util.Log;

import com.calviria.ijiazublctor.sdk.aidl.IjiazuCallbackStub;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuMenuEvent;

class AppStatusCallback extends IjiazuCallbackStub
{
  final KeyActionCenter keyActionCenter;

  AppStatusCallback(KeyActionCenter keyActionCenter)
  {
    this.keyActionCenter = keyActionCenter;
  }

  @Override
  public void onClose()
  {
    Log.d(KeyActionCenter.TAG, "[ijiazu_debug]onRequestUpdateAppStatus");
  }

  @Override
  public void onInit(boolean result)
  {
    Log.d(KeyActionCenter.TAG, "[ijiazu_debug]onInit result " + result);
    // This runs whatever the init result is, and the foreground is always set before restart is
    // called.
    KeyActionManager.getInstance().setForeground("123456789");
    KeyActionManager.getInstance().restart();
  }

  @Override
  public void onNewMenu(IjiazuMenuEvent event)
  {
  }

  @Override
  public void onStatusChange(boolean active)
  {
    Log.d(KeyActionCenter.TAG, "[ijiazu_debug]onStatusChange active" + active);
  }
}
