/*
 * Reads the integer "eventType" extra (-1 if absent) from each broadcast and logs it. It then
 * hands the value to a BluetoothEventTask queued through runOnUiThread, so the handling runs on
 * the activity's UI thread.
 */
package com.calviria.ijiazu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.speech.log.SpeechUtils;

class BluetoothEventReceiver extends BroadcastReceiver {
    final IjiazuActivity activity;

    BluetoothEventReceiver(IjiazuActivity paramIjiazuActivity) {
        this.activity = paramIjiazuActivity;
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        int eventType = paramIntent.getIntExtra("eventType", -1);
        SpeechUtils.log("IjiazuActivity", ">>> 蓝牙状态接收 eventType = " + eventType);
        this.activity.runOnUiThread(new BluetoothEventTask(this, eventType));
    }
}
