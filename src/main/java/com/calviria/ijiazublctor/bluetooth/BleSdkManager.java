package com.calviria.ijiazublctor.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.calviria.ijiazublctor.sdk.aidl.IjiazuDeviceEvent;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuKeyEvent;
import com.calviria.ijiazublctor.sdk.listener.BleDeviceCallback;
import com.calviria.ijiazublctor.services.IjiazuService;
import com.calviria.ijiazublctor.util.BleUtil;

import java.util.Arrays;

public class BleSdkManager {

    static private BleSdkManager sInstance = null;

    public String logTag = ".IJIAZUMGR.BleSDKManager";

    private Context context = null;

    private int refCount = 0;

    // 2305: server, 2306: client, 2307: undefined
    private int bleRole = 2307;

    int threadId = 0;

    private boolean bleConnected = false;

    private Handler handler = null;

    private SdkCommandReceiver commandReceiver = null;

    private boolean pendingFlag = false;

    private BleDeviceCallback deviceListener = null;

    private BleSdkManager() {
    }

    private int toKeyCode(byte keyCode) {
        int code = 888800;

        switch (keyCode) {
        case 1:
            code = 888801;
            break;

        case 2:
            code = 888802;
            break;

        case 4:
            code = 888803;
            break;

        case 8:
            code = 888804;
            break;

        case 16:
            code = 888805;
            break;
        }

        return code;
    }

    public static BleSdkManager getInstance() {
        if (sInstance == null) {
            sInstance = new BleSdkManager();
            sInstance.context = IjiazuService.getContext();
            if (sInstance.context != null)
                sInstance.logTag = sInstance.context.getPackageName()
                        + sInstance.logTag;
        }
        return sInstance;
    }

    private void dispatchConnectionState(int what, boolean connected) {
        Log.d(logTag, "[ble_debug]bleConnectedChanged");
        if (deviceListener != null) {
            Log.d(logTag, "[ble_debug]bleConnectedChanged listener is not null");
            deviceListener.onDeviceConnected(connected);
        }
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.arg1 = connected ? 102 : 103;
            msg.sendToTarget();
        }
    }

    void applyConnectionIntent(Intent intent) {
        bleRole = 2306;
        bleConnected = intent.getBooleanExtra(
                "ble.device.connection.status", false);
        dispatchConnectionState(1280, bleConnected);
    }

    private void broadcastConnectionState(boolean connected) {
        Log.e(logTag,
                "sendBleConnectionChaged, ble connection state has changed  11111 ThreadID:"
                        + threadId + " newState:" + connected + " bleRole:"
                        + bleRole);
        Intent intent = new Intent("com.ijiazu.ble.sdk.communication.filter");
        intent.putExtra("ble.sdk.thread.id", threadId);
        intent.putExtra("ble.sdk.mgr.command", 2322);
        intent.putExtra("ble.device.connection.status", connected);
        context.sendBroadcast(intent);
    }

    private void broadcastNotificationData(byte[] bytes) {
        Log.e(logTag,
                "sendBleDeviceNotificationData2BleClients, 111111111, data:"
                        + bytes);
        Intent intent = new Intent("com.ijiazu.ble.sdk.communication.filter");
        intent.putExtra("ble.sdk.thread.id", threadId);
        intent.putExtra("ble.sdk.mgr.command", 2324);
        intent.putExtra("ble.device.notification.data", bytes);
        context.sendBroadcast(intent);
    }

    private int toActionCode(byte actionCode) {
        int action = 888810;

        switch (actionCode) {
        case 1:
            action = 888811;
            break;

        case 2:
            action = 888812;
            break;

        case 3:
            action = 888813;
            break;

        case 7:
            action = 888814;
            break;
        }

        return action;
    }

    void handleBleConnectionChanged(Intent intent) {
        Log.e(logTag,
                "receiveBleConnectionChanged, 111111111,  ThreadID:"
                        + threadId);
        if (2305 != bleRole) {
            bleConnected = intent.getBooleanExtra(
                    "ble.device.connection.status", false);
            bleRole = bleConnected ? 2306 : 2307;
            Log.e(logTag,
                    "receiveBleConnectionChanged, 222,  ThreadID:" + threadId
                            + " receivedBleConnectionState:" + bleConnected);
            dispatchConnectionState(1281, bleConnected);
        }

    }

    private void dispatchCharacteristicData(byte[] value) {
        if (deviceListener != null && value != null && value.length >= 2) {
            Log.d(logTag,
                    "[ble_debug]bleCharacteristicChanged listener is not null");
            if (value[0] == (byte) 0xb0) {
                IjiazuDeviceEvent event = new IjiazuDeviceEvent();
                event.setKeyCode(888830);
                if (value[1] == 1) {
                    event.setActionCode(888831);
                } else if (value[1] == 2) {
                    event.setActionCode(888832);
                }
                deviceListener.onDeviceEvent(event);
            } else if (value[0] == (byte) 0xba) {
                IjiazuDeviceEvent event = new IjiazuDeviceEvent();
                event.setKeyCode(888840);
                if (value[1] == 1) {
                    event.setActionCode(888841);
                } else if (value[1] == 2) {
                    event.setActionCode(888842);
                }
                deviceListener.onDeviceEvent(event);
            } else if (value[0] == (byte) 0xa1) {
                Log.d(logTag,
                        "[ble_debug]bleCharacteristicChanged device id");
                IjiazuDeviceEvent event;
                try {
                    event = new IjiazuDeviceEvent();
                    event.setStatus(888823);
                    if (value[1] == 1) {
                        byte[] deviceId = new byte[18];
                        Arrays.fill(deviceId, (byte) 0);
                        for (int i = 2; i < value.length; i++) {// there are 18
                                                                // bytes for
                                                                // Tid
                            deviceId[i - 2] = value[i];
                        }
                        event.setDeviceId(BleUtil.bytesToHex(deviceId));
                        deviceListener.onDeviceEvent(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (value[0] == (byte) 0xa2) {
                Log.d(logTag,
                        "[ble_debug]bleCharacteristicChanged battery level");
                IjiazuDeviceEvent event;
                try {
                    event = new IjiazuDeviceEvent();
                    event.setStatus(888824);
                    if (value[1] == 1) {
                        event.setActionCode(value[2]);
                        deviceListener.onDeviceEvent(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                Log.d(logTag,
                        "[ble_debug]bleCharacteristicChanged key feedback");
                if (toKeyCode(value[0]) != 888800
                        && toActionCode(value[1]) != 888810) {
                    IjiazuKeyEvent event = new IjiazuKeyEvent();
                    event.setKeyCode(toKeyCode(value[0]));
                    event.setActionCode(toActionCode(value[1]));

                    deviceListener.onDeviceKeyEvent(event);
                }
            }
        }
    }

    private void queryBleServer() {
        Log.e(logTag, "query BLE server:" + threadId);
        Intent intent = new Intent("com.ijiazu.ble.sdk.communication.filter");
        intent.putExtra("ble.sdk.thread.id", threadId);
        intent.putExtra("ble.sdk.mgr.command", 2320);
        context.sendBroadcast(intent);
    }

    final void handleNotificationData(Intent intent) {
        Log.e(logTag,
                "receivedBleDeviceNotificationDataFromBleServer, 111,  ThreadID:"
                        + threadId);

        int source = intent.getIntExtra("ble.sdk.thread.id", -1);
        if (threadId != source) {
            if (2306 == bleRole) {
                byte[] value = intent
                        .getByteArrayExtra("ble.device.notification.data");
                Log.e(logTag,
                        "receivedBleDeviceNotificationDataFromBleServer, 222, data:"
                                + value);
                if (handler != null && value != null && value.length > 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = 770;
                    msg.obj = value;
                    msg.sendToTarget();
                }
                dispatchCharacteristicData(value);
            }
        }
    }

    final void sendConnectionFeedback() {
        Log.e(logTag, "query BLE server, send feedback  111:" + threadId);
        if (2305 == bleRole) {
            Log.e(logTag,
                    "query BLE server, send feedback  2222:, threadID:"
                            + threadId + " bleRole:" + bleRole
                            + " bleConnected:" + bleConnected);
            Intent intent = new Intent("com.ijiazu.ble.sdk.communication.filter");
            intent.putExtra("ble.sdk.thread.id", threadId);
            intent.putExtra("ble.sdk.mgr.command", 2321);
            intent.putExtra("ble.device.connection.status", bleConnected);
            context.sendBroadcast(intent);
        }
    }

    private void registerCommandReceiver() {
        if (context != null) {
            commandReceiver = new SdkCommandReceiver(this);
            context.registerReceiver(commandReceiver, new IntentFilter(
                    "com.ijiazu.ble.sdk.communication.filter"));
        }
    }

    private void unregisterCommandReceiver() {
        if (context != null && commandReceiver != null) {
            context.unregisterReceiver(commandReceiver);
            commandReceiver = null;
        }
    }

    public boolean acquire(Handler handler) {
        if (0 == refCount) {// only register the receiver the first time
            if (handler != null)
                this.handler = handler;
            this.threadId = Process.myTid();
            registerCommandReceiver();
            queryBleServer();
        }
        refCount++;
        return true;
    }

    public void release() {
        if (refCount > 0)
            refCount--;
        if (refCount <= 0) {// release listener
            if (sInstance != null) {
                sInstance.unregisterCommandReceiver();
                sInstance = null;
            }
        }
    }

    public void bleCharacteristicChanged(byte[] value) {

        if (2305 == bleRole) {// i am server, broadcast
                              // value to BleClients;
            if (value != null && value.length >= 1) {
                broadcastNotificationData(value);
                dispatchCharacteristicData(value);
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 770;
                    msg.obj = value;
                    msg.sendToTarget();
                }
            }
        }
    }

    public void bleConnectionChanged(boolean connected) {
        Log.e(logTag, "bleConnectionChanged, new state:" + connected
                + " ThreadID:" + threadId);

        if (bleConnected == connected) {
            Log.e(logTag,
                    "bleConnectionChanged, new state equals to old state ThreadID:"
                            + threadId);
        } else {
            broadcastConnectionState(connected);
            dispatchConnectionState(769, connected);
            bleRole = connected ? 2305 : 2307;
            bleConnected = connected;
        }
    }

    public void sendBleStatus(int status) {
        if (deviceListener != null) {
            deviceListener.onDeviceBleStatus(status);
        }
    }

    public void setDeviceListener(BleDeviceCallback listener) {
        this.deviceListener = listener;
    }
}
