/*
 * Routes SDK manager broadcasts to BleSdkManager by a command extra, skipping any intent whose
 * thread id extra equals this manager's own threadId.
 */
package com.calviria.ijiazublctor.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class SdkCommandReceiver extends BroadcastReceiver {

    final BleSdkManager manager;

    SdkCommandReceiver(BleSdkManager m) {
        manager = m;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int source = intent.getIntExtra("ble.sdk.thread.id", -1);
        // An intent without the thread id reads as -1 and is processed unless threadId is -1 too;
        // only intents tagged with another id, or with none, reach the switch.
        if (manager.threadId != source) {
            int bleCommand = intent.getIntExtra("ble.sdk.mgr.command", -1);
            switch (bleCommand) {
            case 2324:
                manager.handleNotificationData(intent);
                break;
            case 2322:
                manager.handleBleConnectionChanged(intent);
                break;
            case 2320:
                manager.sendConnectionFeedback();
                break;
            case 2321:
                manager.applyConnectionIntent(intent);
                break;
            // Unknown or missing commands, which read as -1, are only logged.
            default:
                Log.e(manager.logTag,
                        "BleSdkManagerReceiver:onReceive, something wrong, ThreadID:"
                                + manager.threadId + " CommandID:" + bleCommand);
                break;
            }
        }
    }
}
