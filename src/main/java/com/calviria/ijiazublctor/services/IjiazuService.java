/*
 * Starts the Bluetooth worker once and exposes the application context statically. onCreate stores
 * the context, makes sure the SDK manager exists, and starts the BluetoothThread only if that
 * thread was never started. onBind returns a new ServiceRegistry for each bind, and onDestroy
 * shuts the thread down.
 */
package com.calviria.ijiazublctor.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.calviria.ijiazublctor.bluetooth.BluetoothThread;
import com.calviria.ijiazublctor.sdk.impl.BleSdkManager;
import com.calviria.ijiazublctor.sdk.impl.ServiceRegistry;

/**
 * Hosts the link to the BLE key device: runs the BluetoothThread and hands out the API binders
 * (ServiceRegistry) to KeyActionManager.
 */
public class IjiazuService extends Service {
    private static final String TAG = "IjiazuService";
    /**
     * Static so that helpers such as PreferenceHelper can reach it without a reference to the
     * service. It holds the application context, not the service itself.
     */
    private static Context context = null;

    /** The application context, set in onCreate; null before the service first starts. */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        context = getApplicationContext();
        // sets the device listener of bluetooth.BleSdkManager, which sendBleStatus needs
        BleSdkManager.getInstance();
        BluetoothThread thread = BluetoothThread.getInstance();
        // Thread.start may run only once for each object. Checking for NEW skips the start when
        // onCreate runs again on a thread that was already started.
        if (thread.getState() == Thread.State.NEW) {
            thread.attachContext(context);
            thread.start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it has been killed, then
        // delivering a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceRegistry();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        BluetoothThread.shutdown();
        super.onDestroy();
    }
}
