/*
 * Process-wide Otto event bus named Indy-Ble-LowLevel. It is created eagerly with
 * ThreadEnforcer.ANY, so it accepts posts and registrations from any thread.
 */
package com.calviria.ijiazublctor.BleEventAdapter;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class BleEventBus extends Bus {
    private static BleEventBus instance = new BleEventBus(ThreadEnforcer.ANY);

    public static BleEventBus getInstance() {
        return instance;
    }
    public BleEventBus(ThreadEnforcer mainThreadSupplier) {
        super(mainThreadSupplier, "Indy-Ble-LowLevel");
    }


}
