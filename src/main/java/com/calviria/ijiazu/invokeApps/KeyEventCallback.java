/*
 * Routes device and key callbacks into KeyActionCenter. Device events are dispatched by status
 * code to the connection, device-id and battery handlers, with a key-code fallback for one further
 * event. One key/action pair relaunches the app when it is in the background and no phone-call
 * adapter is in front. Other key events reach onDeviceKeyChanged on the main activity's UI thread
 * through KeyEventRunnable, or relaunch the app if there is no main activity. These are then
 * reported for statistics.
 */
package com.calviria.ijiazu.invokeApps;

import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.invokeApps.telephone.PhoneCallOperator;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazublctor.sdk.aidl.DeviceCallbackStub;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuDeviceEvent;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuKeyEvent;

class KeyEventCallback extends DeviceCallbackStub
{
  final KeyActionCenter keyActionCenter;

  KeyEventCallback(KeyActionCenter keyActionCenter)
  {
    this.keyActionCenter = keyActionCenter;
  }

  @Override
  public void onBleConnected(boolean b)
  {
    Log.d(KeyActionCenter.TAG, "[ijiazu_debug]onBleConnected ********* b:" + b);
    this.keyActionCenter.onBleConnectChanged(b);
  }

  @Override
  public void onBleStatus(int event)
  {
    Log.d(KeyActionCenter.TAG, "[ijiazu_debug]onBleStatus event " + event);
  }

  @Override
  public void onIjiazuDeviceEvent(IjiazuDeviceEvent event)
  {
    Log.d(KeyActionCenter.TAG, "[ijiazu_debug]onIjiazuDeviceEvent");
    Log.d(KeyActionCenter.TAG, "[ijiazu_debug]onIjiazuDeviceEvent event is " + event.toString());
    // Status is checked first, and the key code is read only when the status matches none of the
    // four cases. So an event with status 888821 never reaches onDeviceEvent, even if its key code
    // is 888830.
    switch (event.getStatus())
    {
    case 888821:
      this.keyActionCenter.onBleConnectChanged(true);
      break;
    case 888822:
      this.keyActionCenter.onBleConnectChanged(false);
      break;
    case 888823:
      this.keyActionCenter.onDeviceId(event.getDeviceId());
      break;
    case 888824:
      this.keyActionCenter.saveBatteryLevel(event.getActionCode());
      break;
    default:
      switch (event.getKeyCode())
      {
      case 888830:
        this.keyActionCenter.onDeviceEvent(event);
        break;
      default:
        break;
      }
      break;
    }
  }

  @Override
  public void onIjiazuKeyEvent(IjiazuKeyEvent event)
  {
    Log.d(KeyActionCenter.TAG, "[ijiazu_debug]onIjiazuKeyEvent");
    Log.d(KeyActionCenter.TAG, "[ijiazu_debug]onIjiazuKeyEvent event is " + event.toString());
    int keyCode = event.getKeyCode();
    int actionCode = event.getActionCode();
    int isTelNow = 0;
    // A missing list, a bad index or a null adapter leaves isTelNow at 0, so a failed lookup
    // counts as no call in progress.
    try {
      KeyActionAdapter currentAdapter = (KeyActionAdapter) this.keyActionCenter.foregroundAdapters.get(this.keyActionCenter.currentForegroundIndex);
      if(currentAdapter != null && currentAdapter instanceof PhoneCallOperator){
        FoUtil.printLog("#######isTelNow:TRUE");
        isTelNow = 1;
      }
    } catch (Exception e) {
      isTelNow = 0;
    }

    // During a phone call this branch is skipped and the key goes on to the call adapter instead
    // of relaunching the app. Events relaunched here are not reported to statistics.
    if ((!BaseActivity.isAppForeground) && isTelNow == 0 && (keyCode == 888805) && (actionCode == 888811)) {
      this.keyActionCenter.playKeySound("keysound_road.wav");
      try {
        FoUtil.unLockScreen(IjiazuApp.getInstance().getMainActivity());
      } catch (Exception e) {
        // ignored
      }
      this.keyActionCenter.reLaunchIjiazuActivity(event);
    } else {
      if(IjiazuApp.getInstance().getMainActivity() != null){
        try{
          IjiazuApp.getInstance().getMainActivity().runOnUiThread(new KeyEventRunnable(this, event));
        }catch(NullPointerException e){
          Log.d(KeyActionCenter.TAG, "[ijiazu_debug]onIjiazuKeyEvent null activity");
        }

      } else {
        this.keyActionCenter.reLaunchIjiazuActivity(event);
      }
      this.keyActionCenter.reportKeyStatistic(event);
    }
  }
}
