package com.calviria.ijiazublctor.sdk.impl;

import android.util.Log;

import com.calviria.ijiazublctor.bluetooth.BleDeviceManager;
import com.calviria.ijiazublctor.sdk.aidl.DeviceApiStub;
import com.calviria.ijiazublctor.sdk.aidl.DeviceCallback;
import com.calviria.ijiazublctor.sdk.listener.BleDeviceCallback;

import java.util.HashMap;

public class BleSdkManager extends DeviceApiStub {

    private BleDeviceCallback deviceListener;
    private final String defaultAppId = "123456789";
    final HashMap<String, DeviceCallback> listeners;
    static String currentAppId = "";

    private static BleSdkManager instance = null;
    static final String tag = BleSdkManager.class.getSimpleName();

    private BleSdkManager() {
        listeners = new HashMap<String, DeviceCallback>();
        deviceListener = new BleDeviceListener(this);
        BleDeviceManager.getInstance()
                .setDeviceListener(deviceListener);
    }

    public static synchronized BleSdkManager getInstance() {
        if (instance == null) {
            instance = new BleSdkManager();
        }
        return instance;
    }

    @Override
    public void registerListener(String appID, DeviceCallback arg0) {
        synchronized (listeners) {
            Log.d(tag, "[ble_debug]registerDeviceListener appID " + appID);
            listeners.put(appID, arg0);
            Log.d(tag, "[ble_debug]registerDeviceListener " + listeners.size());
        }
    }

    @Override
    public void setConfig(String appID, String name) {
        Log.d(tag, "[ble_debug]bindDevice " + appID);

        BleDeviceApi.getInstance().bindDevice(appID, name);
    }

    @Override
    public boolean isConnected() {
        Log.d(tag, "[ble_debug]isBleConnect");

        return BleDeviceApi.getInstance().isBleConnected2();
    }

    @Override
    public String getBindingMac() {
        Log.d(tag, "[ble_debug]getMac");

        return BleDeviceApi.getInstance().getMac();
    }

    @Override
    public void unregisterListener(String appID, DeviceCallback arg0) {
        synchronized (listeners) {
            Log.d(tag, "[ble_debug]unRegisterDeviceListener appID " + appID);
            if (listeners.containsKey(appID)) {
                listeners.remove(appID);
            }
            Log.d(tag, "[ble_debug]unRegisterDeviceListener " + listeners.size());
        }
    }

    @Override
    public void removeConfig(String appID, String name) {
        Log.d(tag, "[ble_debug]unBindDevice " + appID);

        BleDeviceApi.getInstance().unbindDevice(appID, name);
    }

    @Override
    public boolean isBound() {
        return BleDeviceApi.getInstance().isDeviceSupported2();
    }

    @Override
    public void clearBindKey(String appID) {

        Log.d(tag, "[ble_debug]clearBindKey " + appID);

        BleDeviceApi.getInstance().clearBindKey(appID);
    }

    @Override
    public void clearListener(String appID) {
        synchronized (listeners) {
            Log.d(tag, "[ble_debug]clearListener");
        }
    }

    @Override
    public void saveBindKey(String appID) {
        Log.d(tag, "[ble_debug]saveBindKey " + appID);

        BleDeviceApi.getInstance().saveBindKey(appID);
    }

    @Override
    public void setBindingMac(String mac) {
        Log.d(tag, "[ble_debug]setBindingMac mac:" + mac);

        BleDeviceApi.getInstance().setBindingMac(mac);
    }

    public void setForeground(String appId) {
        Log.d(tag, "[ble_debug]setForeground");

        currentAppId = appId;
    }
}
