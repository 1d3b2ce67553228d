/*
 * Handles one Bluetooth event code when run: two codes go into the shared PlayerState.requestCode,
 * and 888852 makes the receiver's activity handle user info.
 */
package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.config.PlayerState;

class BluetoothEventTask implements Runnable {
    final BluetoothEventReceiver bluetoothEventReceiver;
    final int eventType;
    BluetoothEventTask(BluetoothEventReceiver receiver, int type) {
        this.bluetoothEventReceiver = receiver;
        this.eventType = type;
    }
    /**
     * Only 888821 and 888822 are stored in PlayerState.requestCode. Any other value, including -1,
     * leaves it unchanged.
     */
    public void run() {
        if (eventType == 888821) {
            PlayerState.requestCode = 888821;
        } else if (eventType == 888852) {
            // The receiver's activity must be non-null when this runs.
            bluetoothEventReceiver.activity.dealUserInfo(false);
        } else if (eventType == 888822) {
            PlayerState.requestCode = 888822;
        }
    }
}
