/*
 * Watches Bluetooth adapter on/off broadcasts and puts back a music volume left at 0 after
 * Bluetooth is switched off. When the adapter leaves OFF, the current volume is saved. When it
 * returns to OFF, restoreVolume sets the saved level again, but only if the volume is 0 at that
 * moment. start registers the receiver and stop unregisters it; both are synchronized and check
 * the receiver field, so repeated calls register or unregister at most once.
 */
package com.baidu.navisdk.util.common;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BlueToothVolumeProtector {

    private static final String TAG = "Bluetooth";
    Context mContext;
    private BlueToothEventReceiver mBlueToothReceiver; // 蓝牙广播接收器
    /**
     * 8 is used only if no off-to-on change has been seen since construction.
     */
    int mVolumeBeforeConnected = 8; // 连接蓝牙之前的音量

    public BlueToothVolumeProtector(Context c) {
        mContext = c;
    }

    final void restoreVolume() {
        int curVolume = AudioUtils.getCurrentVolume(mContext);
        LogUtil.e(TAG, "current volume " + curVolume);

        // Only a muted stream is changed, so a level chosen after Bluetooth went off is kept: with
        // 6 saved, a current 0 becomes 6 and a current 4 stays 4.
        if (curVolume == 0) {
            LogUtil.e(TAG, "restore volume to " + mVolumeBeforeConnected);
            AudioUtils.setVolume(mContext, mVolumeBeforeConnected);
        }
    }

    /**
     * 开始防范蓝牙降低音量
     */
    public synchronized void start() {
        // A second start does not register another receiver, and a null context makes start do
        // nothing.
        if (mBlueToothReceiver == null && mContext != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mBlueToothReceiver = new BlueToothEventReceiver();
            mContext.registerReceiver(mBlueToothReceiver, intentFilter);
        }
    }

    /**
     * 停止防范蓝牙降低音量
     */
    public synchronized void stop() {
        if (mBlueToothReceiver != null && mContext != null) {
            try {
                // unregisterReceiver throws if the receiver is not registered with this context;
                // the error is swallowed so the field is still cleared below.
                mContext.unregisterReceiver(mBlueToothReceiver);
            } catch (Exception e) {
            }
            mBlueToothReceiver = null;
        }
    }

    private class BlueToothEventReceiver extends BroadcastReceiver {

        private BlueToothEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // The default of -1 matches none of the states tested below, so a broadcast that
                // lacks these extras is only logged.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                int prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1);
                LogUtil.e(TAG, "### BlueToothReceiver recved action " + action + ", "
                        + "state " + state + ", prevState " + prevState);
                // 从无到有
                if ((state == BluetoothAdapter.STATE_TURNING_ON && prevState == BluetoothAdapter.STATE_OFF)
                        || (state == BluetoothAdapter.STATE_ON && prevState == BluetoothAdapter.STATE_OFF)) {
                    // Usually read at TURNING_ON, because the next broadcast, TURNING_ON to ON,
                    // has a previous state that does not match this test.
                    mVolumeBeforeConnected = AudioUtils.getCurrentVolume(mContext);
                    LogUtil.e(TAG, "### State Off -------------> On" + ", " + "savedVolume "
                            + mVolumeBeforeConnected);
                } else if ((state == BluetoothAdapter.STATE_OFF && prevState == BluetoothAdapter.STATE_TURNING_OFF)
                        || (state == BluetoothAdapter.STATE_OFF && prevState == BluetoothAdapter.STATE_ON)) {
                    // 从有到无
                    LogUtil.e(TAG, "### State On --------------> Off ");
                    // 恢复音量
                    restoreVolume();
                }
            }
        }
    }
}
