/*
 * Singleton facade over the Bluetooth layer. Connection, MAC address and device-support queries
 * are answered by the BleController singleton, and setBindingMac logs the address and then stores
 * it through BleUtil. The object keeps no state of its own beyond its shared instance.
 */
package com.calviria.ijiazublctor.sdk.impl;

import com.calviria.ijiazublctor.bluetooth.BleController;
import com.calviria.ijiazublctor.util.BleUtil;

public class BleDeviceApi {

    private static BleDeviceApi instance = null;
    private static final String tag = BleDeviceApi.class.getSimpleName();

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static BleDeviceApi getInstance() {
        if (instance == null) {
            instance = new BleDeviceApi();
        }
        return instance;
    }

    public void bindDevice(String key, String flag) {

    }

    public boolean isBleConnected() {
        // Each query fetches BleController.getInstance() again, so the answer reflects that
        // controller's state at the moment of the call.
        return BleController.getInstance().isBleConnected();

    }

    public String getMac() {

        return BleController.getInstance().getMacAddress();
    }

    public void unbindDevice(String key, String flag) {

    }

    public void clearBindKey(String key) {

    }

    public boolean isDeviceSupported() {
        return BleController.getInstance().isDeviceSupported();
    }

    public void setBindingMac(String mac) {

        BleUtil.printErrorLog("start DeviceAPIImplementation > setBindingMac :" + mac);
        BleUtil.setBindingMac(mac);

    }

    public void saveBindKey(String key) {

    }

}
