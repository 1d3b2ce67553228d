/*
 * A fake BLE key device for Robolectric tests, plus helpers that run the app's started services. A
 * test builds an advertisement with record() and feeds it to the app's running scan with
 * advertise(). acceptConnection() then runs the queued GattService, and accept() attaches the ff00
 * service to the newest GATT client and reports a connection. After that, notify() pushes frames
 * into the app's GATT callback and lastWritten() shows what the app wrote. The static running map
 * spans tests until stopServices() destroys everything it holds.
 */
package com.calviria.ijiazublctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calviria.ijiazublctor.BleEventAdapter.service.discovery.device.DeviceDiscoveryService;
import com.calviria.ijiazublctor.BleEventAdapter.service.gatt.GattService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The BLE key device, played by Robolectric's Bluetooth shadows: it advertises a scan record,
 * accepts the GATT connection, offers ff01 (write) and ff02 (notify + 0x2902) and sends
 * notifications.
 */
public class KeyDevice {
    public static final UUID WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Client Characteristic Configuration descriptor that a client writes to turn on
     * notifications; it is added to NOTIFY in accept().
     */
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String mac;
    public final BluetoothDevice device;
    /**
     * Null until accept() runs, so notify() and lastWritten() must only be called after a
     * connection has been accepted.
     */
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic notifyChar;
    /** The uid the device holds (a 0xBA frame's bytes; a zero frame clears it) and its answer, BA 01 ok / 02 failed. */
    public String uid;
    /**
     * When this is not 1, a 0xBA write leaves uid unchanged, but the device still answers with
     * this byte.
     */
    public byte bindAnswer = 1;

    public KeyDevice(String mac) {
        this.mac = mac;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        // Marking the shadow device as LE-only lets the app treat it as a BLE peripheral.
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
    }

    /** Advertising data: marker, the device's own MAC and the 6-char bom. */
    public static byte[] record(String marker, String mac, String bom) {
        // Everything is built as hex text first: a fixed prefix, the marker as given, and the
        // MAC's 12 hex digits with the colons dropped. Each bom character is then added as two hex
        // digits, so "10J001" becomes 31304A303031.
        StringBuilder hex = new StringBuilder("0201060EFF").append(marker).append(mac.replace(":", ""));
        for (char c : bom.toCharArray()) {
            hex.append(String.format("%02X", (int) c));
        }
        String h = hex.toString();
        // Hex pairs are parsed into bytes; with an 8-digit marker the text is 42 digits, giving 21
        // bytes. If the text had an odd length, the last nibble would be ignored.
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Holds one controller per service class, so a later start of the same class can destroy the
     * instance before it.
     */
    private static final Map<Class<?>, ServiceController<?>> running = new HashMap<>();

    /**
     * Runs the next started service of the given class, as the system would; the app stops the
     * one before it first (scans and connections are stopped before they start again).
     */
    public static <T extends android.app.Service> T runStartedService(Class<T> cls) {
        Intent i;
        // Start intents for other classes are taken off the queue and discarded, so a caller
        // looking for one class loses the earlier starts of other classes.
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                ServiceController<?> old = running.remove(cls);
                if (old != null) old.destroy();
                // Flags 0 and start id 1 pass the queued intent to onStartCommand, as the system
                // would.
                ServiceController<T> c = Robolectric.buildService(cls, i).create().startCommand(0, 1);
                running.put(cls, c);
                return c.get();
            }
        }
        // Reached once the queue runs dry without a start of this class; tests use this to check
        // that a service was started again.
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    /** Ends the services the app left running. */
    public static void stopServices() {
        for (ServiceController<?> c : running.values()) c.destroy();
        running.clear();
    }

    /** The app's scan (DeviceDiscoveryService) hears this device advertise. */
    public void advertise(byte[] record) {
        BluetoothAdapter.LeScanCallback cb =
                shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
        cb.onLeScan(device, -50, record);
    }

    /** GattService connects; the device accepts and offers its services. */
    public void acceptConnection() {
        runStartedService(GattService.class);
        accept();
    }

    /** The device accepts the connection the app's running GattService opened. */
    public void accept() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Reconnects add more GATT clients to the device, so the last one is the one the app just
        // opened.
        gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService svc = new BluetoothGattService(
                UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] v) {
                // Only writes that begin with 0xBA get an answer. A zero second byte clears uid;
                // otherwise bytes from index 1 on become the trimmed uid.
                if (v[0] == (byte) 0xBA) {
                    if (bindAnswer == 1) uid = v[1] == 0 ? null : new String(v, 1, v.length - 1).trim();
                    // Posting the answer to the main looper makes the notification arrive after
                    // the write has returned, once the test lets the looper run.
                    new Handler(Looper.getMainLooper()).post(() -> KeyDevice.this.notify((byte) 0xBA, bindAnswer));
                }
                return super.setValue(v);
            }
        };
        notifyChar = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        svc.addCharacteristic(write);
        svc.addCharacteristic(notifyChar);
        // The service is registered and notification is allowed before the connection change, so
        // that discovery started by the app's connect callback finds ff01 and ff02.
        shadowOf(gatt).addDiscoverableService(svc);
        shadowOf(gatt).allowCharacteristicNotification(notifyChar);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    public void disconnect() {
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    }

    /** The device notifies on ff02. */
    public void notify(byte... value) {
        notifyChar.setValue(value);
        // The callback runs at once on the caller's thread, so anything the app does synchronously
        // is done when notify() returns.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifyChar);
    }

    public byte[] lastWritten() {
        // Returns the newest bytes written to any characteristic, so a check only reflects the
        // most recent write.
        return shadowOf(gatt).getLatestWrittenBytes();
    }
}
