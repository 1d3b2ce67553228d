/*
 * Serves the device interface to clients through one shared instance. Registered IDeviceCallback
 * objects are kept by app id in listeners, and device queries and commands go straight to
 * BleDeviceApi or BleController. On creation it gives a BleDeviceListener built around itself to
 * the bluetooth package's BleSdkManager, and each later getInstance call hands that listener over
 * again so the current device manager still reports here. setForeground records the app in front
 * in the static currentAppId, which other classes in this package can read.
 */
package com.calviria.ijiazublctor.sdk.impl;

import android.util.Log;

import com.calviria.ijiazublctor.bluetooth.BleController;
import com.calviria.ijiazublctor.sdk.aidl.IDeviceAPI;
import com.calviria.ijiazublctor.sdk.aidl.IDeviceCallback;
import com.calviria.ijiazublctor.sdk.listener.BleDeviceCallback;

import java.util.HashMap;

public class BleSdkManager extends IDeviceAPI.Stub {

    private BleDeviceCallback deviceListener;
    private final String defaultAppId = "123456789";
    /**
     * Keyed by app id, so a second registration under the same id replaces the earlier callback.
     * Every access here locks on the map itself.
     */
    final HashMap<String, IDeviceCallback> listeners;
    /**
     * Starts empty and holds the last value passed to setForeground. It is static, so all callers
     * share one value.
     */
    static String currentAppId = "";

    private static BleSdkManager instance = null;
    static final String tag = BleSdkManager.class.getSimpleName();

    private BleSdkManager() {
        listeners = new HashMap<String, IDeviceCallback>();
        // Made once and kept, so getInstance can pass the same object again later.
        deviceListener = new BleDeviceListener(this);
        // Written with its full name because that class has the same simple name as this one.
        com.calviria.ijiazublctor.bluetooth.BleSdkManager.getInstance()
                .setDeviceListener(deviceListener);
    }

    /**
     * Synchronized so two first calls cannot both construct an instance. The first call builds the
     * instance, and every later call re-registers the kept deviceListener on the current device
     * manager.
     */
    public static synchronized BleSdkManager getInstance() {
        if (instance == null) {
            instance = new BleSdkManager();
        } else {
            // the device manager is made anew after the service's thread released it
            com.calviria.ijiazublctor.bluetooth.BleSdkManager.getInstance()
                    .setDeviceListener(instance.deviceListener);
        }
        return instance;
    }

    @Override
    public void registerDeviceListener(String appID, IDeviceCallback cb) {
        // Locked on the map, like unRegisterDeviceListener, so concurrent binder calls do not
        // change it at the same moment.
        synchronized (listeners) {
            Log.d(tag, "[ble_debug]registerDeviceListener appID " + appID);
            // A null or repeated appID is accepted. HashMap keeps one entry per key, so the later
            // cb overwrites the earlier one.
            listeners.put(appID, cb);
            Log.d(tag, "[ble_debug]registerDeviceListener " + listeners.size());
        }
    }

    @Override
    public void bindDevice(String appID, String name) {
        Log.d(tag, "[ble_debug]bindDevice " + appID);

        // Nothing is stored here. BleDeviceApi does the binding for appID and name.
        BleDeviceApi.getInstance().bindDevice(appID, name);
    }

    @Override
    public boolean isBleConnect() {
        Log.d(tag, "[ble_debug]isBleConnect");

        return BleDeviceApi.getInstance().isBleConnected();
    }

    @Override
    public String getMac() {
        Log.d(tag, "[ble_debug]getMac");

        return BleDeviceApi.getInstance().getMac();
    }

    @Override
    public void unRegisterDeviceListener(String appID, IDeviceCallback cb) {
        synchronized (listeners) {
            Log.d(tag, "[ble_debug]unRegisterDeviceListener appID " + appID);
            // cb is never compared: whatever callback is stored for appID is removed, even when a
            // different object was passed in.
            if (listeners.containsKey(appID)) {
                listeners.remove(appID);
            }
            Log.d(tag, "[ble_debug]unRegisterDeviceListener " + listeners.size());
        }
    }

    @Override
    public void unBindDevice(String appID, String name) {
        Log.d(tag, "[ble_debug]unBindDevice " + appID);

        BleDeviceApi.getInstance().unbindDevice(appID, name);
    }

    @Override
    public boolean isSupportedDevice() {
        return BleDeviceApi.getInstance().isDeviceSupported();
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

    @Override
    public void writeSpecialData(byte[] data) {
        Log.d(tag, "[ble_debug]writeSpecialData");

        // Goes to BleController rather than BleDeviceApi, the same as isBiJiaDevice.
        BleController.getInstance().writeSpecialData(data);
    }

    @Override
    public boolean isBiJiaDevice() {
        return BleController.getInstance().isBiJiaDevice();
    }

    /**
     * Not part of IDeviceAPI. The value is stored without checks, so null or an empty id replaces
     * the previous one.
     */
    public void setForeground(String appId) {
        Log.d(tag, "[ble_debug]setForeground");

        currentAppId = appId;
    }
}
