/*
 * Four callbacks through which the device side reports status codes, connection changes, device
 * replies and key presses to the service side.
 */
package com.calviria.ijiazublctor.sdk.listener;

import com.calviria.ijiazublctor.sdk.aidl.IjiazuDeviceEvent;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuKeyEvent;

/** What bluetooth.BleSdkManager tells the service side (sdk.impl.BleDeviceListener). */
public interface BleDeviceCallback {
    void onDeviceBleStatus(int status);

    void onDeviceConnected(boolean connected);

    void onDeviceEvent(IjiazuDeviceEvent event);

    void onDeviceKeyEvent(IjiazuKeyEvent event);
}
