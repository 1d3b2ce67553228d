package com.calviria.ijiazublctor.BleEventAdapter;

import com.d.a.b_2;
import com.d.a.m;

public class BleEventBus extends b_2 {
    /**
     * Eager shared bus; posters and subscribers must both use getInstance to reach the same
     * object.
     */
    private static BleEventBus instance = new BleEventBus(m.a);

    public static BleEventBus getInstance() {
        return instance;
    }
    public BleEventBus(m mainThreadSupplier) {
        super(mainThreadSupplier, "Indy-Ble-LowLevel");
    }


}
