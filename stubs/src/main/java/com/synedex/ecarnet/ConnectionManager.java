// Stand-in for the e-car vendor's connection to its server (no server here): start() marks the
// link active and connected in ServiceState, stop() marks it disconnected.
package com.synedex.ecarnet;

import android.content.Context;

import com.synedex.sdk.core.ServiceState;

public class ConnectionManager {
    private static ConnectionManager instance;

    public static synchronized ConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public void start() {
        ServiceState.active = true;
        ServiceState.connected = true;
    }

    public void stop() {
        ServiceState.connected = false;
    }
}
