/*
 * Handler that passes every message to BluetoothThread.handleControllerMessage on the looper it
 * was created on.
 */
package com.calviria.ijiazublctor.bluetooth;

import android.os.Handler;
import android.os.Message;

class ThreadMessageHandler extends Handler {
    final BluetoothThread thread;

    ThreadMessageHandler(BluetoothThread t) {
        thread = t;
    }

    @Override
    public void handleMessage(Message msg) {
        thread.handleControllerMessage(msg);
    }
}
