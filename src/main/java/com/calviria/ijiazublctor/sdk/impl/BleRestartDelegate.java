/*
 * SdkDelegate used by IjiazuSdkManager whose effect is on BleController's relaunch flag.
 * setRestart turns the flag on and clearRestart turns it off, and neither one looks at the app id.
 * init only logs.
 */
package com.calviria.ijiazublctor.sdk.impl;

import android.util.Log;

import com.calviria.ijiazublctor.bluetooth.BleController;

public class BleRestartDelegate implements SdkDelegate {

    private static BleRestartDelegate instance = null;
    private static final String tag = BleRestartDelegate.class.getSimpleName();

    /**
     * Lazily creates one shared instance. IjiazuSdkManager both holds it as its delegate and calls
     * it directly for restart handling.
     */
    public static BleRestartDelegate getInstance() {

        if (instance == null) {
            instance = new BleRestartDelegate();
        }
        return instance;
    }

    @Override
    public void init(String appID, String key) {
        Log.d(tag, "init");

        if (key != null) {
            // the key itself is not written to the log
            Log.d(tag, "key set");

        }

    }

    @Override
    public void getPermission(String appID) {
    }

    @Override
    public void setForeground(String appID) {
    }

    @Override
    public void setRestart(String appId) {
        BleController.getInstance().setReLaunch(true);
    }

    @Override
    public void clearRestart(String appId) {
        BleController.getInstance().setReLaunch(false);
    }

}
