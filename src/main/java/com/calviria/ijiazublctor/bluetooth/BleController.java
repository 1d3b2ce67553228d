/*
 * Runs one BLE link to an accessory. startScanBleDevice registers this object on the Otto bus and
 * starts a scan. An LE device whose scan record passes isIjiazuDevice is then connected.
 * Connection-state, service-discovery and characteristic events arrive through the @Subscribe
 * methods. They update the shared connected, connecting and deviceType state and are passed on to
 * BleSdkManager as status codes, connection changes and notification bytes. Commands go out as raw
 * bytes through GattService.writeSpecialData. setParams must run first, because scanning,
 * connecting and Bluetooth restarts use the stored Context and Handler. destroy undoes the bus
 * registration and clears the link state.
 */
package com.calviria.ijiazublctor.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.calviria.ijiazublctor.BleEventAdapter.BleEventBus;
import com.calviria.ijiazublctor.BleEventAdapter.BleServiceController;
import com.calviria.ijiazublctor.BleEventAdapter.event.CharacteristicWriteEvent;
import com.calviria.ijiazublctor.BleEventAdapter.event.DiscoveredDevicesEvent;
import com.calviria.ijiazublctor.BleEventAdapter.event.DiscoveryServiceEvent;
import com.calviria.ijiazublctor.BleEventAdapter.event.ServiceDiscoveredEvent;
import com.calviria.ijiazublctor.BleEventAdapter.service.gatt.GattService;
import com.calviria.ijiazublctor.util.BleConstants;
import com.calviria.ijiazublctor.util.BleUtil;
import com.calviria.ijiazublctor.util.LogUtil;

import java.util.Arrays;

/**
 * Process-wide singleton reached through getInstance; the constructor is private, so every caller
 * shares the flags below.
 */
public class BleController {
    private static final BleController instance = new BleController();
    private static final BleServiceController bleAdapter = BleServiceController.getInstance();
    private static final BleEventBus eventBus = BleEventBus.getInstance();

    /**
     * Status of the most recent service discovery, or -1 if none has arrived yet or after
     * EnableBluetoothTask resets it; a value of 129 at disconnect triggers a Bluetooth restart.
     */
    int lastErrorStatus = -1;

    private Handler handler = null;
    private Context context = null;
    /**
     * True while this object is on the event bus. The first scan sets it and destroy clears it, so
     * repeated scans never register twice.
     */
    private boolean registered = false;
    /**
     * Guards discovery handling and the deviceType read in isDeviceSupported, so a device check
     * does not see a type that checkBom is halfway through setting.
     */
    private final Object lock = new Object();
    private String macAddress = null;
    private boolean connected = false;
    /**
     * Set as soon as connect is issued and cleared by any connected or disconnected state event,
     * or by the retry limit in scanBleDevices.
     */
    private boolean connecting = false;
    private int connectingRetries = 0;
    /**
     * Used only when it encodes to exactly 10 bytes; those bytes fill positions 8 to 17 of the
     * magic code. It is cleared after one magic-code build or when a MAC is rejected.
     */
    private String magicCodeOverride = null;
    /**
     * Set by checkBom from the scan record and reset to DC_INVALID on disconnect;
     * DC_SWITCH_OK_RIGHT changes how notifications are rewritten.
     */
    private DeviceType deviceType = DeviceType.DC_INVALID;
    private boolean biJiaDevice = false;

    private BleController() {
        Log.d("BleController", "constructor");
    }

    private void scanBleDevices() {
        LogUtil.logDebug("BleController", "[ble_debug]startScanBleDevice, is ble connected: " + connected);
        // A scan request during a pending connect only counts retries: with connectingRetries at
        // 0, calls one to three raise it to 3, the fourth clears connecting, and the next call
        // scans again.
        if (connecting) {
            LogUtil.logDebug("BleController",
                    "[ble_debug]startScanBleDevice : isBleConnecting, reset flag and return");
            if (connectingRetries > 2) {
                connecting = false;
                connectingRetries = 0;
            } else {
                ++connectingRetries;
            }
            return;
        }

        // Registration must happen before the scan starts, or the discovery events it produces
        // would not reach the @Subscribe methods.
        if (!registered) {
            eventBus.register(this);
            registered = true;
        }

        if (!connected) {
            // Stopping first restarts any scan that is already running instead of layering a
            // second one on it.
            bleAdapter.stopScanning(context);
            bleAdapter.startScanning(context);
            BleSdkManager.getInstance().sendBleStatus(17);
        }
    }

    private void restartBluetooth(int delayInSeconds) {
        // Does nothing until setParams has supplied a Handler, because the re-enable step must be
        // posted to it.
        if (handler != null) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothAdapter.disable();
            // The delay is given in seconds and the Handler takes milliseconds, so 10 becomes
            // 10000.
            this.handler.postDelayed(new EnableBluetoothTask(this, bluetoothAdapter), delayInSeconds * 1000);
        }
    }

    private void handleCharacteristicChanged(CharacteristicWriteEvent event) {
        LogUtil.logWarning("BleController", "[ble_debug]onCharacteristicChanged");

        if (event == null) {
            LogUtil.logWarning("BleController", "[ble_debug]onCharacteristicChanged null");
            return;
        }

        BluetoothGattCharacteristic characteristic = event.getCharacteristic();
        if (characteristic != null) {
            byte[] data = characteristic.getValue();
            if (data != null && data.length >= 1) {
                LogUtil.logWarning("BleController",
                        "[ble_debug]onCharacteristicChanged hex data "
                                + BleUtil.bytesToHex(data));
                if (data.length == 2) {
                    // The two-byte payload {(byte)0xB0, 0x02} drops the link and restarts
                    // Bluetooth, and it is not forwarded to BleSdkManager.
                    if ((byte) 176 == data[0] && (byte) 2 == data[1]) {
                        event.getGatt().disconnect();
                        // disable ble, wait about 10 seconds for enable ble
                        restartBluetooth(10);
                        return;
                    } else if (DeviceType.DC_SWITCH_OK_RIGHT == deviceType) {
                        // this device type reports the two directions swapped
                        if ((byte) 2 == data[0]) {
                            // The first byte is rewritten in the received array before forwarding;
                            // for example {2, 1} is delivered as {4, 1}, and {4, 1} as {2, 1}.
                            data[0] = 4;
                        } else if ((byte) 4 == data[0]) {
                            data[0] = 2;
                        }
                    }
                }

                // All other non-empty payloads are forwarded, including any longer than two bytes,
                // which are never rewritten.
                notifyCharacteristicChanged(data);
            }
        }
    }

    private void handleDiscoveredDevice(DiscoveredDevicesEvent event) {
        LogUtil.logDebug("BleController", "[ble_debug]onDiscoveredDevice");

        if (event != null && event.getDevice() != null) {
            LogUtil.logDebug("BleController", "[ble_debug]onDiscoveredDevice waiting lock");
            synchronized (lock) {
                LogUtil.logDebug("BleController", "[ble_debug]onDiscoveredDevice got lock");
                BluetoothDevice device = event.getDevice();
                String mac = device.getAddress();
                LogUtil.logDebug("BleController",
                        "[ble_debug]onDiscoveredDevice mac " + device.getAddress());
                // Only LE devices are taken. isIjiazuDevice also sets the device
                // type and magic code as side effects, before the fixed-MAC check.
                if (BluetoothDevice.DEVICE_TYPE_LE == device.getType() && event.getScanRecord() != null
                        && isIjiazuDevice(event.getScanRecord(), mac)) {
                    // fixedMacAddress is compared with mac.toUpperCase(), which still contains the
                    // colons, so a fixed address must be written in that form to match.
                    if (BleConstants.fixedMacAddress != null
                            && !BleConstants.fixedMacAddress.equals(mac.toUpperCase())) {
                        LogUtil.logWarning("BleController",
                                "[ble_debug]onDiscoveredDevice not my ijiazu device");
                        // Drops any override that was not used, so it cannot be applied to a later
                        // device.
                        magicCodeOverride = null;
                        return;
                    }

                    // Set before connect so that a scan request arriving meanwhile takes the retry
                    // path in scanBleDevices instead of scanning again.
                    connecting = true;
                    macAddress = mac;
                    bleAdapter.stopScanning(context);
                    bleAdapter.setBluetoothDevice(device);
                    bleAdapter.connect(context, device);
                    LogUtil.logDebug("BleController",
                            "[ble_debug]onDiscoveredDevice success, MacAddress:" + mac);
                    BleSdkManager.getInstance().sendBleStatus(21);
                } else {
                    // Reached for non-LE devices, a missing scan record, or a record that
                    // isIjiazuDevice rejects.
                    LogUtil.logWarning("BleController", "[ble_debug]onDiscoveredDevice data null");
                }
            }
        } else {
            LogUtil.logDebug("BleController", "[ble_debug]onDiscoveredDevice null");
        }
    }

    private void handleDiscoveryService(DiscoveryServiceEvent event) {
        LogUtil.logDebug("BleController", "[ble_debug]onDiscoveryService");

        if (event == null) {
            LogUtil.logDebug("BleController", "[ble_debug]onDiscoveryService null event");
            return;
        }
        int status = event.getStatus();
        LogUtil.logWarning("BleController", "[ble_debug]onDiscoveryService _status " + status);
        // Only the connected and disconnected states are handled; any other state value leaves the
        // flags unchanged.
        switch (status) {
            case BluetoothProfile.STATE_CONNECTED:
                LogUtil.logDebug("BleController",
                        "[ble_debug]onDiscoveryService STATE_CONNECTED");
                // This reports status 22 only. BleSdkManager.bleConnectionChanged(true) comes
                // later, from a successful service discovery.
                connected = true;
                connecting = false;
                BleSdkManager.getInstance().sendBleStatus(22);
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                LogUtil.logDebug("BleController",
                        "[ble_debug]onDiscoveryService STATE_DISCONNECTED");
                connected = false;
                connecting = false;
                macAddress = null;
                BleSdkManager.getInstance().sendBleStatus(23);
                bleAdapter.closeConnection(context);
                deviceType = DeviceType.DC_INVALID;
                // The 129 compared here is the status stored by handleServiceDiscovered, so it
                // refers to the last discovery on this link. The restart waits 15 seconds.
                if (129 == lastErrorStatus) {
                    LogUtil.logDebug("BleController",
                            "[ble_debug]onDiscoveryService STATE_DISCONNECTED and status code is 129,disable ble, wait 10 seconds and enable ble");
                    restartBluetooth(15);
                }
                this.setConnected(false);
                break;
        }
    }

    private void handleServiceDiscovered(ServiceDiscoveredEvent event) {
        LogUtil.logDebug("BleController", "[ble_debug]onServiceDiscovered");

        if (event != null) {
            // Only GATT_SUCCESS marks the link connected and notifies BleSdkManager, but the
            // status is stored in every case so the disconnect handler can check it.
            if (event.getStatus() == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.logDebug("BleController",
                        "[ble_debug]onServiceDiscovered 属性读取完毕");
                setConnected(true);
            }
            lastErrorStatus = event.getStatus();
        }
    }

    private void checkBom(String bomHex) {
        // Skipped while a link is pending or up, so a scan record from another device cannot
        // change the type of the current link.
        if (TextUtils.isEmpty(bomHex) || connecting || connected) {
            return;
        }
        String bomString = null;
        // Every non-empty device id defaults to the four-direction type unless it falls in the
        // range below.
        deviceType = DeviceType.DC_GENERAL_4_DIRECTION;
        bomString = BleUtil.hexToString(bomHex);
        LogUtil.logDebug("BleController", "[ijiazu_debug1]checkBom bomStr " + bomString);

        // The range check is a case-insensitive string comparison: "10J015" lies between "10J010"
        // and "10J01F" and selects DC_SWITCH_OK_RIGHT, while "10J020" is above "10J01F" and keeps
        // the default.
        if ("10J010".compareToIgnoreCase(bomString) <= 0
                && "10J01F".compareToIgnoreCase(bomString) >= 0) {
            deviceType = DeviceType.DC_SWITCH_OK_RIGHT;
        }
    }

    private void setConnected(boolean status) {
        this.connected = status;
        BleSdkManager bleSdkManager = BleSdkManager.getInstance();
        if (bleSdkManager != null) {
            bleSdkManager.bleConnectionChanged(status);
        }
    }

    private void notifyCharacteristicChanged(byte[] data) {
        BleSdkManager bleSdkManager = BleSdkManager.getInstance();
        if (bleSdkManager != null) {
            bleSdkManager.bleCharacteristicChanged(data);
        }
    }

    /**
     * Accepts a record whose hex holds either marker plus the device's own MAC. Along the way it
     * sets biJiaDevice, runs checkBom, builds the magic code and sends status 20 or 19. It returns
     * false on a missing marker or MAC, or when BleUtil.canConnectBLEDevice refuses the MAC.
     */
    private boolean isIjiazuDevice(byte[] scanData, String macaddr) {
        boolean detected = false;
        LogUtil.logDebug("BleController", "[ble_debug]isIjiazuDevice macaddr " + macaddr);

        String scanHex = BleUtil.bytesToHex(scanData);
        if (scanHex != null) {
            LogUtil.logWarning("BleController", "[ble_debug]isIjiazuDevice scanData hex " + scanHex);

            // Normalises the MAC to match the uppercased record hex, so "aa:bb:cc:dd:ee:ff"
            // becomes "AABBCCDDEEFF".
            macaddr = macaddr.replace(":", "");
            scanHex = scanHex.toUpperCase();
            macaddr = macaddr.toUpperCase();
            int idxIjiazu = scanHex.indexOf("20140722");
            // the B+ ("BiJia") device carries its own marker
            int idxBiJia = scanHex.indexOf("20160112");
            int idxMacAddr = scanHex.indexOf(macaddr);
            LogUtil.logWarning("BleController",
                    "[ble_debug]isIjiazuDevice scanData.indexOf(BleConstants.IJIAZU_SECRET_KEY) "
                            + scanHex.indexOf("20140722"));
            LogUtil.logWarning("BleController",
                    "[ble_debug]isIjiazuDevice scanData.indexOf(macaddr) "
                            + scanHex.indexOf(macaddr));

            // A marker string and the MAC must both occur in the record.
            if ((idxIjiazu >= 0 || idxBiJia >= 0) && idxMacAddr >= 0) {
                biJiaDevice = idxBiJia >= 0;
                // The larger of the two marker indexes is used only in the length check below.
                idxIjiazu = Math.max(idxIjiazu, idxBiJia);
                // Needs 24 hex characters from the MAC onward: 12 for the MAC itself and 12 for
                // the device id after it. For example, a MAC at index 10 needs a record of at
                // least 34 characters.
                if (scanHex.length() >= (idxIjiazu + 24) && scanHex.length() >= (idxMacAddr + 24)) {
                    LogUtil.logWarning("BleController",
                            "[ble_debug]isIjiazuDevice scanData.length() >= (idxIjiazu + 24)");
                    // The device id is the 12 hex characters, or 6 bytes, right after the MAC.
                    String deviceId = scanHex.substring(scanHex.indexOf(macaddr) + 12,
                            scanHex.indexOf(macaddr) + 24);
                    checkBom(deviceId);

                    // A refused MAC returns before a magic code is built and before any status
                    // code is sent.
                    if (!BleUtil.canConnectBLEDevice(deviceId, macaddr)) {
                        return false;
                    }

                    // magic code: 0x95 0xBD, the MAC bytes, then an optional 10-byte override
                    byte[] magicCode = new byte[18];
                    Arrays.fill(magicCode, (byte) 0);
                    magicCode[0] = (byte) 0x95;
                    magicCode[1] = (byte) 0xBD;

                    byte[] macBytes = BleUtil.hexToBytes(macaddr);
                    if (macBytes != null) {
                        // A 12-character MAC gives 6 bytes, which fill positions 2 to 7.
                        for (int i = 0; i < macBytes.length; ++i) {
                            magicCode[i + 2] = macBytes[i];
                        }
                    }

                    LogUtil.logWarning("BleController", "[ble_debug]newMagicCode " + magicCodeOverride);

                    if (magicCodeOverride != null) {
                        byte[] overrideMcBytes = magicCodeOverride.getBytes();
                        if (overrideMcBytes != null && overrideMcBytes.length == 10) {
                            for (int i = 0; i < 10; ++i) {
                                magicCode[i + 8] = overrideMcBytes[i];
                            }
                        }
                        magicCodeOverride = null;
                    }

                    LogUtil.logWarning("BleController",
                            "[ble_debug]isIjiazuDevice build magic code 0x" + BleUtil.bytesToHex(magicCode));

                    GattService.setMagicCode(magicCode);
                }
                // The record is accepted once the markers and the MAC are found, even if it was
                // too short to build a magic code.
                detected = true;
                BleSdkManager.getInstance().sendBleStatus(20);
            } else {
                BleSdkManager.getInstance().sendBleStatus(19);
            }
        }

        return detected;
    }

    private void scheduleReadMoreData() {
        LogUtil.logWarning("BleController", "[ble_debug]readMoreData");

        // The Handler is bound to the calling thread's Looper, so that thread must have one. The
        // writes run 200 ms apart: 0xA1 at 200 ms, 0xA2 at 400 ms, and a no-op at 600 ms.
        Handler readHandler = new Handler();
        readHandler.postDelayed(new ReadDeviceIdTask(this), 200);
        readHandler.postDelayed(new ReadMoreDataTask(this), 400);
        readHandler.postDelayed(new EmptyTask(this), 600);
    }

    private void writeDeviceId(String deviceId) {
        LogUtil.logWarning("BleController",
                "[ble_debug]updateDeviceID deviceid " + deviceId);
        byte[] deviceIdBytes = deviceId.getBytes();
        // The frame is 0xB1 followed by the id's bytes in the platform charset, with zero padding
        // up to 19 bytes. An id longer than 18 bytes throws ArrayIndexOutOfBoundsException.
        byte[] iccid = new byte[19];
        iccid[0] = (byte) 0xB1;
        for (int i = 0; i < deviceIdBytes.length; ++i) {
            iccid[i + 1] = deviceIdBytes[i];
        }

        GattService.writeSpecialData(iccid);
    }

    private void requestDeviceId() {
        LogUtil.logWarning("BleController", "[ble_debug]readDeviceID");
        byte[] deviceIdRequestData = new byte[1];
        // The same one-byte request that ReadDeviceIdTask sends.
        deviceIdRequestData[0] = (byte) 0xA1;
        GattService.writeSpecialData(deviceIdRequestData);
    }

    public static void destroy() {
        Log.d("BleController", "destory ble controller");
        // Teardown and unregistering happen only if a scan registered; the link state is cleared
        // regardless.
        if (instance.registered) {
            bleAdapter.closeConnection(instance.context);
            eventBus.unregister(instance);
            instance.registered = false;
        }
        // the link is gone with the controller: clients hear of it and a later link is new
        if (instance.connected) {
            instance.setConnected(false);
        }
        instance.connecting = false;
        instance.macAddress = null;
        instance.connected = false;
    }

    public static BleController getInstance() {
        return instance;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public boolean isBleConnected() {
        return connected;
    }

    /**
     * The type is read under the same lock that discovery handling holds, so it is never read in
     * the middle of an update.
     */
    public boolean isDeviceSupported() {
        synchronized (lock) {
            return DeviceType.DC_CROWDFUNDING != deviceType;
        }
    }

    /**
     * The Otto bus calls these subscribers once the first scan has registered this object; each
     * one hands its event to the matching private handler.
     */
    @com.squareup.otto.Subscribe
    public void onCharacteristicChanged(CharacteristicWriteEvent event) {
        handleCharacteristicChanged(event);
    }

    @com.squareup.otto.Subscribe
    public void onDiscoveredDevice(DiscoveredDevicesEvent event) {
        handleDiscoveredDevice(event);
    }

    @com.squareup.otto.Subscribe
    public void onDiscoveryService(DiscoveryServiceEvent event) {
        handleDiscoveryService(event);
    }

    @com.squareup.otto.Subscribe
    public void onServiceDiscovered(ServiceDiscoveredEvent event) {
        if (event == null)
            return;
        handleServiceDiscovered(event);
    }

    public void readDeviceID() {
        requestDeviceId();
    }

    public void readMoreData() {
        scheduleReadMoreData();
    }

    /**
     * Stores the Context used for scanning and connecting and the Handler used for restarts; it
     * returns true in every case.
     */
    public boolean setParams(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        return true;
    }

    public void setReLaunch(boolean relaunch) {

    }

    public void startScanBleDevice() {
        scanBleDevices();
    }

    public void updateDeviceID(String deviceId) {
        writeDeviceId(deviceId);
    }

    public void writeSpecialData(byte[] data) {
        LogUtil.logDebug("BleController", "[ble_debug]writeSpecialData");
        // A null payload is ignored rather than passed to GattService.
        if (data != null) {
            GattService.writeSpecialData(data);
        }
    }

    public boolean isBiJiaDevice() {
        return biJiaDevice;
    }

    public void readDeviceBatteryLevel() {
        // The same one-byte 0xA2 write that ReadMoreDataTask sends.
        GattService.writeSpecialData(new byte[] {(byte) 0xA2});
    }

    /** Writes the double-click interval (B4 00). */
    public void updateDoubleClickInterval() {
        GattService.writeSpecialData(new byte[] {(byte) 0xB4, 0x00});
    }

    public void readDoubleClickInterval() {
        GattService.writeSpecialData(new byte[] {(byte) 0xA4});
    }
}
