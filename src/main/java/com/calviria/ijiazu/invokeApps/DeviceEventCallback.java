/*
 * Turns device callbacks from the SDK into app-wide signals. Connection changes and device events
 * are rebroadcast as an IJIAZU_DEVICE_EVENT_CODE intent carrying an eventType extra. BLE status
 * values go to KeyActionManager's handler as message 302. Connection state is also written to the
 * shared static PlayerState.requestCode, so later readers see the last reported connection.
 */
package com.calviria.ijiazu.invokeApps;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.config.PlayerState;
import com.calviria.ijiazublctor.sdk.aidl.DeviceCallbackStub;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuDeviceEvent;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuKeyEvent;

class DeviceEventCallback extends DeviceCallbackStub
{
  final KeyActionManager keyActionManager;

  DeviceEventCallback(KeyActionManager keyActionManager)
  {
    this.keyActionManager = keyActionManager;
  }

  @Override
  public void onBleConnected(boolean b)
  {
    // These two codes are the ones KeyEventCallback maps back to onBleConnectChanged(true) and
    // onBleConnectChanged(false).
    if (b)
      PlayerState.requestCode = 888821;
    else
      PlayerState.requestCode = 888822;
    Log.d(KeyActionManager.TAG, "[ijiazu_debug]onBleConnected CCCCCCCCCCCCCCCCCCcc ");
    Intent intent = new Intent("IJIAZU_DEVICE_EVENT_CODE");
    intent.putExtra("eventType", PlayerState.requestCode);
    IjiazuApp.getContext().sendBroadcast(intent);
  }

  @Override
  public void onBleStatus(int status)
  {
    Log.d(KeyActionManager.TAG, "[ijiazu_debug]onBleStatus event " + status);
    // The handler may be unset, and then the status update is dropped rather than queued.
    if (this.keyActionManager.mBleStatusHandler != null)
    {
      Message msg = new Message();
      msg.what = 302;
      msg.obj = Integer.valueOf(status);
      this.keyActionManager.mBleStatusHandler.sendMessage(msg);
    }
  }

  @Override
  public void onIjiazuDeviceEvent(IjiazuDeviceEvent event)
  {
    Log.d(KeyActionManager.TAG, "[ijiazu_debug]onIjiazuDeviceEvent event " + event.toString());
    Intent intent = new Intent("IJIAZU_DEVICE_EVENT_CODE");
    intent.putExtra("eventType", event.getStatus());
    IjiazuApp.getContext().sendBroadcast(intent);
  }

  @Override
  public void onIjiazuKeyEvent(IjiazuKeyEvent event)
  {
    Log.d(KeyActionManager.TAG, "onIjiazuKeyEvent");
  }
}
