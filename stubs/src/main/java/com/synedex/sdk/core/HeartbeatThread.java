// Stand-in for the e-car vendor SDK's heartbeat thread: while the link is connected it records one
// heartbeat a minute in ServiceState (there is no vendor server to send it to).
package com.synedex.sdk.core;

import android.content.Context;

public class HeartbeatThread extends Thread {
    public static final long INTERVAL = 60000;

    public HeartbeatThread(Context context) {
        super("ecar-heartbeat");
        setDaemon(true);
    }

    @Override
    public void run() {
        while (ServiceState.active && ServiceState.connected) {
            ServiceState.lastHeartbeat = System.currentTimeMillis();
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
