/*
 * Runs one BLE scan per start command while Bluetooth is on. onCreate registers with the shared
 * BleEventBus and fetches the adapter. Each start command then either scans or stops the service.
 * A scan sets the scanning flag and start time, reports status 17, and schedules ScanTimeoutTask.
 * DeviceScanCallback posts every result on the bus. stopScanning clears the flag, stops the scan,
 * reports 18 and stops the service. The package-private fields eventBus, scanning, scanStartTime
 * and TAG are read directly by the two helper classes, so they must stay accessible to them.
 */
package com.calviria.ijiazublctor.BleEventAdapter.service.discovery.device;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.calviria.ijiazublctor.BleEventAdapter.BleEventBus;
import com.calviria.ijiazublctor.bluetooth.BleSdkManager;
import com.calviria.ijiazublctor.util.LogUtil;

@SuppressLint("NewApi")
public class DeviceDiscoveryService extends Service {
    BleEventBus eventBus;
    private BluetoothAdapter bluetoothAdapter;
    boolean scanning = false;
    private Handler handler; // Handler for scanning method
    String TAG = "DeviceDiscoveryService";
    /**
     * Created once per service instance, so the same callback object is passed to startLeScan and
     * stopLeScan.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new DeviceScanCallback(this);
    long scanStartTime = 0;

    private void startScanning() {
        LogUtil.logDebug(TAG, TAG + "[ble_discovery]-->startScanning()");
        // The new Handler binds to the calling thread's looper. Because onStartCommand runs on the
        // main thread, the timeout runs there too.
        handler = new Handler();
        // Each start schedules its own task, and the task checks the elapsed time itself. Example:
        // starts at t=0 and t=4000 give tasks at 10000 and 14000. The first task sees 6000 ms
        // elapsed and only logs; the second sees 10000 and stops the scan.
        handler.postDelayed(new ScanTimeoutTask(this), 10000);
        LogUtil.logDebug(TAG, TAG + "[ble_discovery]-->startScanning() startLeScan");
        scanning = true;
        scanStartTime = System.currentTimeMillis();
        bluetoothAdapter.startLeScan(scanCallback);
        BleSdkManager.getInstance().sendBleStatus(17);
    }

    /**
     * Starts the scanning when enable is true
     *
     * @param enable true or false
     */
    private void scanLeDevice(final boolean enable) {
        LogUtil.logDebug(TAG, TAG + "[ble_discovery]-->scanLeDevice " + enable);
        // false does nothing; scans end only through stopScanning, from the timeout or onDestroy.
        if (enable) {
            startScanning();
        }
    }

    final void stopScanning() {
        LogUtil.logDebug(TAG, TAG + "[ble_discovery]-->stopScanning()");
        scanning = false;
        // Without an adapter, no scan is stopped and no status 18 is sent, but the service still
        // stops itself.
        if(bluetoothAdapter!=null) {
            bluetoothAdapter.stopLeScan(scanCallback);
            BleSdkManager.getInstance().sendBleStatus(18);
        }
        // stopSelf leads to onDestroy, which finds scanning already false and does not call
        // stopScanning again.
        stopSelf();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns null.
        return null;
    }
    @Override
    public void onCreate() {
        LogUtil.logDebug(TAG, TAG + "[ble_discovery]-->onCreate()");
        eventBus= BleEventBus.getInstance();
        eventBus.register(this);
        final BluetoothManager bluetoothManager =(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logDebug(TAG, TAG + "[ble_discovery]-->onDestroy()");
        if (scanning) {
            stopScanning();
        }
        eventBus.unregister(this); //Indy-Ble-LowLevel
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug(TAG, TAG + "[ble_discovery]-->onStartCommand()");

        // Every start command with Bluetooth on begins another scan and another timeout. A missing
        // or disabled adapter stops the service without scanning.
        if(bluetoothAdapter!=null && bluetoothAdapter.isEnabled()) {
            scanLeDevice(true);
        }else{
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
