/*
 * Follows the Bluetooth adapter's power state and mirrors it into IjiazuActivity. The bleSwitch
 * toggle follows off and on, and the turning-off step also triggers a state refresh with code 23.
 */
package com.calviria.ijiazu.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.speech.log.SpeechUtils;

class BluetoothStateReceiver extends BroadcastReceiver {
    final IjiazuActivity activity;
    BluetoothStateReceiver(IjiazuActivity paramIjiazuActivity) {
        this.activity = paramIjiazuActivity;
    }
    public void onReceive(Context paramContext, Intent paramIntent) {
        // The key string is the value of BluetoothAdapter.EXTRA_STATE. A missing extra gives 0,
        // which matches no case and is ignored.
        switch (paramIntent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0)) {
            case BluetoothAdapter.STATE_OFF:
                SpeechUtils.log("IjiazuActivity", "blueState: STATE_OFF");
                this.activity.bleSwitch.changeState(false);
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                SpeechUtils.log("IjiazuActivity", "blueState: STATE_TURNING_ON");
                break;
            case BluetoothAdapter.STATE_ON:
                SpeechUtils.log("IjiazuActivity", "blueState: STATE_ON");
                this.activity.bleSwitch.changeState(true);
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                // Only the turning-off step calls changeBluetoothStateData, so the refresh runs
                // while the adapter is still going down, before the STATE_OFF broadcast arrives.
                this.activity.changeBluetoothStateData(23);
                SpeechUtils.log("IjiazuActivity", "blueState: STATE_TURNING_OFF");
                break;
        }
    }
}
