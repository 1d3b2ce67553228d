/*
 * Turns command broadcasts from other apps into calls on the Bluetooth thread's controller,
 * choosing the action by an integer category extra. Most branches do nothing until the controller
 * exists, and a missing category reads as -1, which matches no case.
 */
package com.calviria.ijiazublctor.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calviria.ijiazublctor.util.BleConstants;

class CommandReceiver extends BroadcastReceiver {

    final BluetoothThread thread;
    
    CommandReceiver(BluetoothThread t) {
        thread = t;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int bleCategory = intent.getIntExtra("com.ijiazu.cmd.category", -1);
        switch (bleCategory) {
        case 19: {
            if (thread.bleController != null) {
                // A null id from a missing extra is passed on unchanged.
                String uid = intent.getStringExtra("ble.new.device.id");
                thread.bleController.updateDeviceID(uid);
            }
        }
            break;
        case 20: {
            if (thread.bleController != null)
                thread.bleController.readDeviceID();
        }
            break;
        case 21: {
            // Lets a client ask for the current state; it still sends nothing if the controller or
            // context is unset.
            thread.broadcastBleState();
        }
            break;
        case 22: {

            if (thread.bleController != null) {
                String accountDeviceBindUID = intent
                        .getStringExtra("ble.account.device.bind.uid");
                Log.d(thread.threadName, "向设备写入UID-->" + accountDeviceBindUID);
                // The string becomes bytes in the platform default charset, and the payload is a
                // fixed 19-byte frame with the command code in byte 0 and the uid from byte 1. For
                // example, a 5-byte uid fills bytes 1 to 5 and leaves bytes 6 to 18 zero; a uid
                // longer than 18 bytes, or a missing one, is dropped without any write.
                byte[] uid = accountDeviceBindUID == null ? null : accountDeviceBindUID.getBytes();
                if (uid != null && uid.length <= 18) {
                    byte[] data = new byte[19];
                    data[0] = BleConstants.CMDCODE_WRITE_BIND_UID;
                    System.arraycopy(uid, 0, data, 1, uid.length);
                    thread.bleController.writeSpecialData(data);
                }
            }
        }
            break;
        case 23: {
            if (thread.bleController != null) {
                String accountDeviceBindUID = intent
                        .getStringExtra("ble.account.device.bind.uid");
                Log.d(thread.threadName, "对设备进行解绑定-->" + accountDeviceBindUID);
                // no unbind command is known: the bind command with the uid left zero
                byte[] data = new byte[19];
                data[0] = BleConstants.CMDCODE_WRITE_BIND_UID;
                thread.bleController.writeSpecialData(data);
            }
        }
            break;
        case 25: {
            if (thread.bleController != null) {
                String oldDeviceInfoJsonString = intent
                        .getStringExtra("fodrive.bindDevice.strs");
                Log.e(thread.threadName, "－－向设备发送已有的绑定->"
                        + oldDeviceInfoJsonString);
            }
        }
            break;
        case 27: {
            if (thread.bleController != null) {
                Log.e(thread.threadName, "－－清除设备绑定---");
                intent.getStringExtra("fodrive.bindDevice.account");
            }
        }
            break;
        }
    }
}
