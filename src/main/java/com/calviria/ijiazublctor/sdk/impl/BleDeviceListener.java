/*
 * Receives device events from the Bluetooth layer and passes them to the remote IDeviceCallback
 * listeners kept in the BleSdkManager's listeners map. A listener is chosen when its registration
 * key contains BleSdkManager.currentAppId as a substring. Status, device and key events are
 * further gated on whether that id is exactly "123456789". Every method holds the map's monitor
 * for the whole walk, so code that adds or removes entries must lock the same map, or the iterator
 * can fail mid-loop.
 */
package com.calviria.ijiazublctor.sdk.impl;

import android.os.RemoteException;
import android.util.Log;

import com.calviria.ijiazublctor.sdk.aidl.IDeviceCallback;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuDeviceEvent;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuKeyEvent;
import com.calviria.ijiazublctor.sdk.listener.BleDeviceCallback;

import java.util.Iterator;
import java.util.Map;

class BleDeviceListener implements BleDeviceCallback {

    /**
     * The manager whose listeners map and currentAppId decide which listeners hear each event.
     */
    final BleSdkManager manager;

    BleDeviceListener(BleSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDeviceBleStatus(int status) {
        // Status reaches a listener only when the foreground id is exactly "123456789" and the
        // listener's key contains it. With any other foreground id, nothing is sent.
        synchronized (manager.listeners) {
            Iterator<?> it = manager.listeners.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, IDeviceCallback> pairs = (Map.Entry<String, IDeviceCallback>) it
                        .next();
                // The match is a substring test: a foreground id of "app1" selects both key "app1"
                // and key "app10".
                if (pairs.getKey().contains(BleSdkManager.currentAppId)) {
                    if (BleSdkManager.currentAppId.equals("123456789")) {
                        try {
                            pairs.getValue().onBleStatus(status);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onDeviceConnected(boolean connected) {
        // Connection changes go to every listener whose key contains the foreground id, with no
        // "123456789" gate. Any exception from a listener is caught and logged.
        synchronized (manager.listeners) {
            Iterator<?> it = manager.listeners.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, IDeviceCallback> pairs = (Map.Entry<String, IDeviceCallback>) it
                        .next();
                if (pairs.getKey().contains(BleSdkManager.currentAppId)) {
                    try {
                        pairs.getValue().onBleConnected(connected);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        }
    }

    @Override
    public void onDeviceEvent(IjiazuDeviceEvent iEvent) {

        // iEvent.toString() runs before the lock is taken, so a null event throws here and nothing
        // is delivered.
        Log.d(BleSdkManager.tag, "[ble_debug]onDeviceEvent event " + iEvent.toString());

        synchronized (manager.listeners) {
            Iterator<?> it = manager.listeners.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, IDeviceCallback> pairs = (Map.Entry<String, IDeviceCallback>) it
                        .next();
                if (pairs.getKey().contains(BleSdkManager.currentAppId)) {
                    // This is the same gate as in onDeviceBleStatus: device events go out only
                    // while "123456789" is the foreground id.
                    if (BleSdkManager.currentAppId.equals("123456789")) {
                        try {
                            pairs.getValue().onIjiazuDeviceEvent(iEvent);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

        }

    }

    @Override
    public void onDeviceKeyEvent(IjiazuKeyEvent iEvent) {
        Log.d(BleSdkManager.tag, "[ble_debug]onDeviceKeyEvent event " + iEvent.toString());
        Log.d(BleSdkManager.tag, "[ble_debug]onDeviceKeyEvent currentAppID " + BleSdkManager.currentAppId);
        synchronized (manager.listeners) {

            try {
                // If the device is not supported, the key event is dropped for every listener. If
                // the check itself throws, the error is logged and delivery still goes ahead.
                if (!manager.isSupportedDevice()) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Iterator<?> it = manager.listeners.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, IDeviceCallback> pairs = (Map.Entry<String, IDeviceCallback>) it
                        .next();
                if (pairs.getKey().contains(BleSdkManager.currentAppId)) {
                    try {
                        // When the foreground id is "123456789", the foreground listeners get
                        // every key code. Otherwise they get every code except 888802.
                        if (BleSdkManager.currentAppId.equals("123456789")) {
                            pairs.getValue().onIjiazuKeyEvent(iEvent);
                        } else {
                            if (iEvent.getKeyCode() != 888802) {
                                pairs.getValue().onIjiazuKeyEvent(iEvent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Key code 888802 is also routed to listeners keyed with "123456789" while another
                // app is in front. Trace with foreground "app1" and code 888802: the "app1" key is
                // skipped above, and the "123456789" key receives the event here. With foreground
                // "123456789", the first branch has already delivered it, and the inequality check
                // below prevents a second copy.
                if (pairs.getKey().contains("123456789")) {
                    if (iEvent.getKeyCode() == 888802) {
                        try {
                            if (!BleSdkManager.currentAppId.equals("123456789")) {
                                pairs.getValue().onIjiazuKeyEvent(iEvent);
                            }
                        } catch (RemoteException e) {

                            e.printStackTrace();
                        } catch (NullPointerException e) {

                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }
}
