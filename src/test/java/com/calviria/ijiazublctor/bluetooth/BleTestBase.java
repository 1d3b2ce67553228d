/*
 * Base for the Bluetooth tests. Before each test it boots the app, runs IjiazuService, waits for
 * the BluetoothThread's handler, binds the device API and registers a callback that records events
 * as text. run() moves time forward on both the main looper and the thread's looper. scanFinds()
 * and link() drive a KeyDevice through scan and connect. After each test it unregisters the
 * callback, disconnects, clears the bound MACs, stops every service and waits for the thread to
 * end.
 */
package com.calviria.ijiazublctor.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.calviria.ijiazublctor.BleEventAdapter.service.discovery.device.DeviceDiscoveryService;
import com.calviria.ijiazublctor.KeyDevice;
import com.calviria.ijiazublctor.sdk.aidl.IAPIController;
import com.calviria.ijiazublctor.sdk.aidl.IDeviceAPI;
import com.calviria.ijiazublctor.sdk.aidl.IDeviceCallback;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuDeviceEvent;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuKeyEvent;
import com.calviria.ijiazublctor.services.IjiazuService;
import com.calviria.ijiazublctor.util.BleUtil;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts IjiazuService as the app does (its BluetoothThread runs for real), binds its API like
 * KeyActionManager and records what a client hears.
 */
public abstract class BleTestBase {
    protected IjiazuService service;
    protected BluetoothThread thread;
    protected IAPIController controller;
    protected IDeviceAPI api;
    protected KeyDevice dev;
    /** What the client callback heard, as text. */
    protected final List<String> heard = new ArrayList<>();
    /**
     * Each callback adds one line, and tests compare against these exact formats.
     */
    protected final IDeviceCallback client = new IDeviceCallback.Stub() {
        public void onIjiazuKeyEvent(IjiazuKeyEvent e) { heard.add("key " + e.getKeyCode() + " " + e.getActionCode()); }
        public void onBleConnected(boolean c) { heard.add("connected " + c); }
        public void onIjiazuDeviceEvent(IjiazuDeviceEvent e) {
            heard.add("device " + e.getKeyCode() + " " + e.getActionCode() + " " + e.getStatus() + " " + e.getDeviceId());
        }
        public void onBleStatus(int s) { heard.add("status " + s); }
    };

    @Before
    public void startService() throws Exception {
        // The adapter is on before boot, so the service finds Bluetooth enabled from the start.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // the phone boots: the app's boot receiver starts the service
        KeyDevice.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the boot broadcast, and the boot receiver's handling queues the start of
        // IjiazuService.
        shadowOf(Looper.getMainLooper()).idle();
        service = KeyDevice.runStartedService(IjiazuService.class);
        thread = BluetoothThread.getInstance();
        // The thread sets its handler on its own, so this polls for at most 2.5 s (500 × 5 ms). If
        // the handler is still null, the first idleThread() will fail.
        for (int i = 0; i < 500 && thread.handler == null; i++) Thread.sleep(5);
        controller = IAPIController.Stub.asInterface(service.onBind(new Intent()));
        api = IDeviceAPI.Stub.asInterface(controller.requestInterface("ijiazu_device"));
        api.registerDeviceListener("123456789Test", client);
        controller.setForeground("123456789");
    }

    @After
    public void stopService() throws Exception {
        api.unRegisterDeviceListener("123456789Test", client);
        // Disconnects only while still linked, so the next test starts without a link.
        if (dev != null && BleController.getInstance().isBleConnected()) dev.disconnect();
        // Clears any bound MAC list a test set, so it does not filter the scans of later tests.
        BleUtil.setBindingMac("");
        KeyDevice.stopServices();
        // Waits up to 5 s for the BluetoothThread to end once the services are destroyed.
        thread.join(5000);
    }

    /** Lets time pass for the main looper and the BluetoothThread. */
    protected void run(long ms) {
        // First drains the thread, then advances the main clock, then drains the thread again for
        // work the main looper posted to it. A final main idle delivers the replies the thread
        // posted back.
        idleThread();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        idleThread();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idleThread() {
        // Skipped once the thread has ended, because its handler's looper is then gone.
        if (thread.isAlive()) shadowOf(thread.handler.getLooper()).idle();
    }

    /** The service's scan runs and hears the device advertise this record. */
    protected KeyDevice scanFinds(String mac, byte[] record) {
        // Waiting 20 ms lets the service start its scan before the queued DeviceDiscoveryService
        // is run.
        run(20);
        KeyDevice.runStartedService(DeviceDiscoveryService.class);
        dev = new KeyDevice(mac);
        dev.advertise(record);
        return dev;
    }

    /** A device with the ijiazu marker is found, connected and linked up. */
    protected KeyDevice link(String mac, String bom) {
        // The record uses the accepted marker 20140722 and the device's own MAC, which is what
        // link-up needs.
        scanFinds(mac, KeyDevice.record("20140722", mac, bom));
        dev.acceptConnection();
        run(10);
        return dev;
    }
}
