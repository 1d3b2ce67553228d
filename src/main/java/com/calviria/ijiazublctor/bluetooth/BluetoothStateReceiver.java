/*
 * Turns Bluetooth adapter state broadcasts into calls on one BluetoothThread. The state extra of
 * each intent selects onBluetoothEnabled or onBluetoothDisabled, and every other state, such as
 * turning on or turning off, is ignored.
 */
package com.calviria.ijiazublctor.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the BluetoothThread when the phone's Bluetooth goes on (scan again) or off (drop the link).
 */
class BluetoothStateReceiver extends BroadcastReceiver {
    final BluetoothThread thread;

    BluetoothStateReceiver(BluetoothThread t) {
        thread = t;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing state extra gives BluetoothAdapter.ERROR, which matches neither branch, so no
        // call is made.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            thread.onBluetoothEnabled();
        } else if (state == BluetoothAdapter.STATE_OFF) {
            thread.onBluetoothDisabled();
        }
    }
}
