/*
 * Delayed task that ends a scan once at least 10000 ms have passed since the service's latest scan
 * start. It leaves a scan that has already stopped alone.
 */
package com.calviria.ijiazublctor.BleEventAdapter.service.discovery.device;

import android.util.Log;

import com.calviria.ijiazublctor.util.LogUtil;

class ScanTimeoutTask implements Runnable {
    final DeviceDiscoveryService service;

    ScanTimeoutTask(DeviceDiscoveryService service) {
        this.service = service;
    }

    @Override
    public void run() {

        if (service.scanning) {
            // A newer start resets scanStartTime, so an older task sees less than 10000 ms and
            // only logs.
            if ((System.currentTimeMillis() - service.scanStartTime) < 10000) {
                Log.i(service.TAG, service.TAG + "-->stopScanning() is NOT executed!");
            } else {
                LogUtil.logDebug(service.TAG, service.TAG + "[ble_discovery]-->startScanning() mScanning is true, stop");
                service.stopScanning();
            }

        }

    }

}
