/*
 * Dialog callback whose confirm action restarts the Bluetooth adapter on the thread pool, ignoring
 * the all flag; cancel and exit do nothing.
 */
package com.calviria.ijiazu.util;

final class BluetoothRestartCallback implements DialogCallback {
    @Override
    public void okClick(boolean all) {
        ThreadPoolUtil.execute(new BluetoothRestartTask(this));
    }

    @Override
    public void cancelClick() {
    }

    @Override
    public void exit() {
    }
}
