/*
 * Runs Bluetooth Low Energy (BLE) work on its own looper thread, kept as a singleton. A caller
 * gets the instance, calls attachContext and then starts it. run prepares the looper, builds the
 * handler, hands it to the BLE controller and SDK manager, schedules a scan and registers the
 * receivers. Messages with integer codes reach handleControllerMessage, which starts scans, reads
 * data after a connect, retries after a disconnect and turns characteristic changes into
 * broadcasts. shutdown posts a quit message so teardown runs on this same thread before the looper
 * ends.
 */
package com.calviria.ijiazublctor.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.calviria.ijiazublctor.util.BleUtil;
import com.calviria.ijiazublctor.util.LogUtil;

public class BluetoothThread extends Thread {
    /**
     * getInstance creates this lazily and shutdown clears it, so a later getInstance returns a
     * new, unstarted thread.
     */
    static private BluetoothThread instance = null;

    public final String threadName = "BluetoothThread";

    private Context context = null;

    /**
     * Created in initialize on this thread's looper, so it stays null until run has begun;
     * shutdown and startScanRetry both depend on it.
     */
    Handler handler = null;

    BleController bleController = null;

    // 记录手机蓝牙是否打开了，如果蓝牙打开了，需要重新去扫描BLE设备并连接
    boolean bleEnabled = false;

    private BluetoothStateReceiver stateReceiver = null;

    private CommandReceiver commandReceiver = null;

    // 记录是否连接上BLE了
    private boolean bleLinked = false;

    private BluetoothThread() {
    }

    public static BluetoothThread getInstance() {
        if (instance == null) {
            instance = new BluetoothThread();
        }
        return instance;
    }

    /**
     * Dispatches on msg.what; any code not listed here is only logged.
     */
    void handleControllerMessage(Message msg) {
        LogUtil.logWarning(threadName,
                "[ble_debug]handleControllerMessage msg.what is " + msg.what);
        switch (msg.what) {
        case 513:// 扫描BLE设备
        {
            LogUtil.logDebug(threadName,
                    "[ble_debug]handleControllerMessage SCAN_BLE_DEVICE");
            if (bleController != null) {
                // 扫描BLE设备
                LogUtil.logDebug(threadName,
                        "[ble_debug]handleControllerMessage SCAN_BLE_DEVICE startScanBleDevice");
                bleController.startScanBleDevice();
            }
        }
            break;
        case 2049:// 读某个属性值
        {
            LogUtil.logWarning(threadName,
                    "[ble_debug]handleControllerMessage READ_SPECIFIC_PROPERTY");
            if (bleController != null) {
                LogUtil.logWarning(threadName,
                        "[ble_debug]handleControllerMessage READ_SPECIFIC_PROPERTY readMoreData");
                bleController.readMoreData();
            }
        }
            break;
        case 1792:// 退出蓝牙线程
        {
            LogUtil.logDebug(threadName,
                    "[ble_debug]handleControllerMessage KILL_BLE_THREAD");
            quitThread();
        }
            break;
        case 769:// 连接状态变化
        {
            broadcastBleState();
            // Connected (102) queues a property read through the same handler, while disconnected
            // (103) schedules a new scan if Bluetooth is on.
            if (102 == msg.arg1) {
                LogUtil.logDebug(threadName,
                        "[ble_debug]handleControllerMessage BLE_CONNECTION_CHANGED BLE_CONNECTED");
                handler.sendEmptyMessage(2049);
            } else if (103 == msg.arg1) {
                LogUtil.logDebug(threadName,
                        "[ble_debug]handleControllerMessage BLE_CONNECTION_CHANGED BLE_DISCONNECTED");
                startScanRetry();
            }
        }
            break;
        // On code 102 the linked flag is set and the controller singleton is destroyed before the
        // state is broadcast.
        case 1281:
        {
            if (102 == msg.arg1) {
                bleLinked = true;
                BleController.destroy();
                broadcastBleState();
            } else if (103 == msg.arg1) {
                bleLinked = false;
            }
        }
            break;
        case 770:// BLE数据变化了，需要广播给其他应用
        {
            LogUtil.logWarning(threadName,
                    "[ble_debug]handleControllerMessage BLE_CHARACTERISTIC_CHANGED");
            broadcastKeyAction((byte[]) msg.obj);
        }
            break;
        }
    }

    private void broadcastKeyAction(byte[] value) {
        // A payload needs at least one byte; a null or empty array, or no attached context, sends
        // nothing.
        if (context != null && value != null && value.length >= 1) {
            Intent intent = new Intent("com.ijiazu.notification.filter");
            intent.putExtra("com.ijiazu.notification.category", 16);
            intent.putExtra("com.ijiazu.key.action.data", value);
            LogUtil.logWarning(threadName, "[ble_debug]broadcastKeyAction "
                    + BleUtil.bytesToHex(value));
            context.sendBroadcast(intent);
        }
    }

    public static void shutdown() {
        if (instance != null) {
            // The static reference is cleared before the quit message is posted, so getInstance no
            // longer returns the ending thread; if no handler exists yet, nothing is posted.
            BluetoothThread _instance = instance;
            instance = null;
            if (_instance.handler != null) {
                _instance.handler.sendEmptyMessage(1792);
            }
        }
    }

    private void initialize() {
        bleEnabled = BleUtil.isBluetoothEnabled(context);
        // The handler must exist before setParams and startScanRetry, which both use it.
        handler = new ThreadMessageHandler(this);
        bleController = BleController.getInstance();
        bleController.setParams(context, handler);
        startScanRetry();
        registerReceivers();
        BleSdkManager.getInstance().acquire(handler);
    }

    private void reset() {
        LogUtil.logDebug(threadName, "[ble_debug]reset");
        context = null;
        bleController = null;
    }

    private void startScanRetry() {
        // 手机没有开启蓝牙时，不执行扫描过程
        if (bleEnabled == true) {
            Runnable retry = new ScanRetryTask(this);
            handler.postDelayed(retry, 10);
        }
    }

    final void onBluetoothEnabled() {
        Log.i(threadName, "手机蓝牙打开 . . .");
        bleEnabled = true;
        startScanRetry();
    }

    final void onBluetoothDisabled() {
        Log.i(threadName, "手机蓝牙关闭 . . .");
        bleEnabled = false;
        BleController.destroy();
        broadcastBleState();
    }

    private void registerReceivers() {
        // Without an attached context no receivers are registered, so Bluetooth state changes and
        // commands go unheard.
        if (context != null) {
            stateReceiver = new BluetoothStateReceiver(this);
            context.registerReceiver(
                    stateReceiver,
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            commandReceiver = new CommandReceiver(this);
            // Only senders holding the app's signature permission (the app itself) reach it.
            context.registerReceiver(commandReceiver, new IntentFilter(
                    "com.ijiazu.cmd.filter"), "com.calviria.ijiazu.permission.BLE_COMMAND", null);
        }
    }

    private void unregisterReceivers() {
        if (context != null) {
            if (stateReceiver != null) {
                context.unregisterReceiver(stateReceiver);
                stateReceiver = null;
            }
            if (commandReceiver != null) {
                context.unregisterReceiver(commandReceiver);
                commandReceiver = null;
            }
        }
    }

    final void broadcastBleState() {
        // The MAC address is added only when connected, so it is absent from a disconnect
        // broadcast.
        if (context != null && bleController != null) {
            boolean connected = bleController.isBleConnected();
            Intent intent = new Intent("com.ijiazu.notification.filter");
            intent.putExtra("com.ijiazu.notification.category", 17);
            intent.putExtra("com.ijiazu.ble.connection.changed", connected);
            if (connected) {
                intent.putExtra("com.ijiazu.ble.mac.address",
                        bleController.getMacAddress());
            }
            context.sendBroadcast(intent);
            Log.i(threadName, "broadcast ble connection state:" + connected);
        }
    }

    /**
     * Must be called before start, because initialize reads the context for the Bluetooth check,
     * the receivers and the broadcasts.
     */
    public boolean attachContext(Context c) {
        context = c;
        return true;
    }

    public void quitThread() {
        unregisterReceivers();
        BleController.destroy();

        bleController = null;
        BleSdkManager.getInstance().release();
        // Looper.myLooper returns the calling thread's looper, so this must run on this thread,
        // which is why shutdown routes it through message 1792.
        Looper.myLooper().quit();
    }

    @Override
    public void run() {
        Log.d(threadName, "start enter run() method");
        try {
            Looper.prepare();
            initialize();
            // loop blocks until quitThread quits the looper; only then does reset clear the
            // context and controller.
            Looper.loop();
            reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(threadName, " exit thread");
    }

}
