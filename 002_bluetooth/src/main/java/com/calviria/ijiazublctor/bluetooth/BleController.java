/*
 * Runs BLE scanning, connection and data exchange for one device at a time through a single shared
 * instance. Callers first pass a Context and Handler to setParams, then call startScanBleDevice,
 * which registers the instance on the Otto bus and restarts scanning. Scan results come back as
 * DiscoveredDevicesEvent. isIjiazuDevice checks each advertisement, classifies the device and sets
 * the GattService magic code, and a matching device is then connected. Connection-state,
 * service-discovery and characteristic events update the connected and connecting flags and are
 * passed on to BleSDKManager. Command bytes go out through GattService.writeSpecialData.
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

import com.calviria.ijiazublctor.BleEventAdapter.BleEventAdapter;
import com.calviria.ijiazublctor.BleEventAdapter.BleEventBus;
import com.calviria.ijiazublctor.BleEventAdapter.events.CharacteristicChangedEvent;
import com.calviria.ijiazublctor.BleEventAdapter.events.DiscoveredDevicesEvent;
import com.calviria.ijiazublctor.BleEventAdapter.events.DiscoveryServiceEvent;
import com.calviria.ijiazublctor.BleEventAdapter.events.ServiceDiscoveredEvent;
import com.calviria.ijiazublctor.BleEventAdapter.service.gatt.GattService;
import com.calviria.ijiazublctor.util.BleLibConstants;
import com.calviria.ijiazublctor.util.BleLibLogger;
import com.calviria.ijiazublctor.util.BleLibUtil;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

public class BleController {
    private static final String TAG = "BleController";
    /**
     * Created eagerly, so every getInstance call and the static destroy act on this same object
     * and its flags.
     */
    private static final BleController insance = new BleController();
    private static final BleEventAdapter BLE_EVENT_ADAPTER_INSTANCE = BleEventAdapter.getInstance();
    // / the event bus
    private static final BleEventBus BLE_EVENT_BUS_INSTANCE = BleEventBus.getInstance();
    /**
     * Set by isIjiazuDevice on every advertisement it accepts past the marker check, so it
     * reflects the most recently checked device, not necessarily the connected one.
     */
    private boolean isBiJiaDevice = false;
    // // parameters
    private int mDisconnectStatus = -1;
    /**
     * Needed by reStartBT; while it is null, no adapter restart happens.
     */
    private Handler threadHandler = null;
    private Context myContext = null;
    /**
     * Tracks bus registration so register runs only once and destroy unregisters only what was
     * registered.
     */
    private boolean mRegisterStatus = false;
    /**
     * Shared by onMYDiscoveredDevice and isDeviceSupported, so the category that checkBom writes
     * during scan handling is not read halfway through.
     */
    private final Object mSupportedDeviceLock = new Object();//device supported flag lock
    private String curDeviceMacAddress = null;//cur connected device MAC address
    private boolean isBleConnected = false;//true if ble connected
    private boolean isBleConnecting = false;//flag of ble connecting, true when start connecting, set to false when connected or disconnected
    /**
     * Counts scan requests turned away while a connection is in progress; see
     * startMyScanBleDevice.
     */
    private int bleConnectingTime = 0;
    /**
     * If it holds exactly ten bytes, they are copied into the tail of the magic code; it is
     * cleared after each use and on a MAC-filter rejection.
     */
    private String newMagicCode = null;//MagicCode read from confCenter
    private DeviceCategory deviceCatetory = DeviceCategory.DC_INVALID;//device category

    // // end of parameters
    private BleController() {
        Log.d(TAG, "constructor");
    }

    public static BleController getInstance() {

        return insance;
    }

    /**
     * Closes the connection and unregisters only when startScanBleDevice registered earlier, but
     * always clears the connected flag.
     */
    public static void destroy() {
        Log.d(TAG, "destory ble controller");
        if (insance.mRegisterStatus) {
            BLE_EVENT_ADAPTER_INSTANCE.closeConnection(insance.myContext);
            BLE_EVENT_BUS_INSTANCE.unregister(insance);
            insance.mRegisterStatus = false;
        }
        insance.isBleConnected = false;
    }

    /**
     * set the params for this class
     * 
     * @param ctx
     *            : the app context from the application
     * @param handlerThread
     *            : the handler used for delayed tasks
     * @return true means success, otherwise failure
     */
    public boolean setParams(Context ctx, Handler handlerThread) {
        this.myContext = ctx;
        this.threadHandler = handlerThread;
        return true;
    }

    // // interface for main
    public void startScanBleDevice() {
        startMyScanBleDevice();
    }

    private void startMyScanBleDevice() {
        BleLibLogger.ble_d_necessary(TAG, "[ble_debug]startScanBleDevice, is ble connected: " + isBleConnected);
        // While a connect is pending, repeated calls only count. The counter goes 0→1→2→3 on the
        // first three blocked calls, the fourth resets the flag and counter, and only the fifth
        // call scans again.
        if (isBleConnecting) {
            BleLibLogger.ble_d_necessary(TAG, "[ble_debug]startScanBleDevice : isBleConnecting, reset flag and return");
            if (bleConnectingTime > 2) {
                isBleConnecting = false;
                bleConnectingTime = 0;
            } else {
                bleConnectingTime++;
            }
            return;
        }
        if (!mRegisterStatus) {
            BLE_EVENT_BUS_INSTANCE.register(this);
            mRegisterStatus = true;
        }
        // Stops any scan before starting one, so a repeat call restarts scanning instead of
        // stacking scans; nothing happens while connected.
        if (!isBleConnected) {
            BLE_EVENT_ADAPTER_INSTANCE.stopScanning(this.myContext);
            BLE_EVENT_ADAPTER_INSTANCE.startScanning(this.myContext);
            BleSDKManager.getInstance().sendBleStatus(17);
        }
    }

    @Subscribe
    public void onDiscoveredDevice(final DiscoveredDevicesEvent event) {
        onMYDiscoveredDevice(event);
    }

    @Subscribe
    public void onDiscoveryService(final DiscoveryServiceEvent event) {
        onMYDiscoveryService(event);
    }

    @Subscribe
    public void onServiceDiscovered(final ServiceDiscoveredEvent event) {
        if (null != event) {
            onMYServiceDiscovered(event);
        }
    }

    @Subscribe
    public void onCharacteristicChanged(final CharacteristicChangedEvent event) {
        onMYCharacteristicChanged(event);
    }

    private void onMYDiscoveredDevice(final DiscoveredDevicesEvent event) {
        BleLibLogger.ble_d_necessary(TAG, "[ble_debug]onDiscoveredDevice");
        if (null == event || null == event.getDevice()) {
            BleLibLogger.ble_d_necessary(TAG, "[ble_debug]onDiscoveredDevice null");
            return;
        }
        BluetoothDevice device = null;
        BleLibLogger.ble_d_necessary(TAG, "[ble_debug]onDiscoveredDevice waiting lock");
        // Holding the lock across isIjiazuDevice keeps its checkBom category update atomic with
        // respect to isDeviceSupported.
        synchronized (mSupportedDeviceLock) {
            BleLibLogger.ble_d_necessary(TAG, "[ble_debug]onDiscoveredDevice got lock");
            device = event.getDevice();
            String macAddr = device.getAddress();
            BleLibLogger.ble_d_necessary(TAG, "[ble_debug]onDiscoveredDevice mac " + device.getAddress());
            /**
             * check the device type
             */
            final int deviceType = device.getType();
            // Accepts only LE-type devices that have scan data and pass the advertisement checks
            // in isIjiazuDevice, which also sets the magic code and category.
            if (BluetoothDevice.DEVICE_TYPE_LE == deviceType && null != event.getScanData()
                    && this.isIjiazuDevice(event.getScanData(), macAddr)) {
                // When a target MAC is configured, it is compared with the colon-separated address
                // in upper case, and any other device is skipped.
                if ((null != BleLibConstants.myDeviceMac) && !BleLibConstants.myDeviceMac.equals(macAddr.toUpperCase())) {
                    BleLibLogger.ble_d_optional(TAG, "[ble_debug]onDiscoveredDevice not my ijiazu device");
                    newMagicCode = null;
                    return;
                }
                // Marks the connect as pending before connecting, so startMyScanBleDevice holds
                // off until a state event or its retry counter clears the flag.
                isBleConnecting = true;
                curDeviceMacAddress = macAddr;
                BLE_EVENT_ADAPTER_INSTANCE.stopScanning(this.myContext);
                BLE_EVENT_ADAPTER_INSTANCE.setBluetoothDevice(device);
                BLE_EVENT_ADAPTER_INSTANCE.connectDevice(this.myContext, device);
                BleLibLogger.ble_d_necessary(TAG, "[ble_debug]onDiscoveredDevice success, MacAddress:" + macAddr);
                BleSDKManager.getInstance().sendBleStatus(21);
            } else {
                BleLibLogger.ble_d_optional(TAG, "[ble_debug]onDiscoveredDevice data null");
            }
        }
    }

    private void onMYDiscoveryService(final DiscoveryServiceEvent pEvent) {
        BleLibLogger.ble_d_necessary(TAG, "[ble_debug]onDiscoveryService");
        if (null == pEvent) {
            BleLibLogger.ble_d_necessary(TAG, "[ble_debug]onDiscoveryService null event");
            return;
        }
        int _status = pEvent.getmStatus();
        BleLibLogger.ble_d_optional(TAG, "[ble_debug]onDiscoveryService _status " + _status);
        switch (_status) {
        // Connected here only updates flags and status; the connected callback to BleSDKManager
        // waits for a successful service discovery.
        case BluetoothProfile.STATE_CONNECTED:
            BleLibLogger.ble_d_necessary(TAG, "[ble_debug]onDiscoveryService STATE_CONNECTED");
            isBleConnected = true;
            isBleConnecting = false;
            BleSDKManager.getInstance().sendBleStatus(22);
            break;
        // A disconnect clears all per-device state and closes the connection, so the next scan
        // starts fresh and the category falls back to DC_INVALID.
        case BluetoothProfile.STATE_DISCONNECTED:
            BleLibLogger.ble_d_necessary(TAG, "[ble_debug]onDiscoveryService STATE_DISCONNECTED");
            isBleConnected = false;
            isBleConnecting = false;
            curDeviceMacAddress = null;
            BleSDKManager.getInstance().sendBleStatus(23);
            BLE_EVENT_ADAPTER_INSTANCE.closeConnection(this.myContext);
            deviceCatetory = DeviceCategory.DC_INVALID;
            // The 129 is the status recorded by the latest service-discovery event, so it triggers
            // a full Bluetooth restart with a 15-second delay.
            if (129 == this.mDisconnectStatus) {
                BleLibLogger.ble_d_necessary(TAG,
                        "[ble_debug]onDiscoveryService STATE_DISCONNECTED and status code is 129,disable ble, wait 10 seconds and enable ble");
                this.reStartBT(15);
            }
            bleConnectedChanged(false);
            break;
        default:
            break;
        }
    }

    /**
     * Disables the adapter at once and re-enables it interval seconds later on threadHandler.
     * Resetting mDisconnectStatus then keeps the next disconnect from restarting again.
     */
    private void reStartBT(final int interval) {
        if (null != threadHandler) {
            final BluetoothAdapter mBleAdapter = BluetoothAdapter.getDefaultAdapter();
            mBleAdapter.disable();
            threadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBleAdapter.enable();
                    mDisconnectStatus = -1;
                }

            }, interval * 1000);
        }
    }

    /**
     * Reports a connection to BleSDKManager only on GATT_SUCCESS, and stores the status either way
     * for the disconnect handler.
     */
    private void onMYServiceDiscovered(final ServiceDiscoveredEvent event) {
        BleLibLogger.ble_d_necessary(TAG, "[ble_debug]onServiceDiscovered");
        if (null != event) {
            if (BluetoothGatt.GATT_SUCCESS == event.getmStatus()) {
                BleLibLogger.ble_d_necessary(TAG, "[ble_debug]onServiceDiscovered 属性读取完毕");
                bleConnectedChanged(true);
            }
            // / record the last status
            this.mDisconnectStatus = event.getmStatus();
        }
    }

    private void onMYCharacteristicChanged(final CharacteristicChangedEvent pEvent) {
        BleLibLogger.ble_d_optional(TAG, "[ble_debug]onCharacteristicChanged");
        if (null == pEvent) {
            BleLibLogger.ble_d_optional(TAG, "[ble_debug]onCharacteristicChanged null");
            return;
        }
        BluetoothGattCharacteristic characteristic = pEvent.getCharacteristic();
        if (null != characteristic) {
            byte[] data = characteristic.getValue();
            if ((null != data) && (data.length >= 1)) {
                BleLibLogger.ble_d_optional(TAG, "[ble_debug]onCharacteristicChanged hex data " + BleLibUtil.byteArrayToHex(data));
                // Only two-byte packets get special handling, and longer ones are forwarded
                // unchanged.
                if(data.length == 2){
	                // The packet B0 02 drops the link, restarts Bluetooth after 10 seconds and is
	                // not forwarded.
	                if(((byte) 0xB0 == data[0] )&& (0x02 == data[1])){
	                	//BELink设备转Direct BL模式
	                	BluetoothGatt gatt = pEvent.getGatt();
                        gatt.disconnect();
	                	reStartBT(10);
	                	
	                	return;
	                }else{
	                	// For DC_SWITCH_OK_RIGHT devices the first byte is swapped between 0x02
	                	// and 0x04 before forwarding; for example 02 xx arrives at BleSDKManager
	                	// as 04 xx.
	                	if(DeviceCategory.DC_SWITCH_OK_RIGHT == deviceCatetory){
	                		if(0x02 == data[0]){
	                			data[0] = 0x04;
	                		}else if(0x04 == data[0]){
	                			data[0] = 0x02;
	                		}
	                	}
	                }
                }
                bleCharacteristicChanged(data);
            }
        }
    }

    public String getMacAddress() {
        return curDeviceMacAddress;
    }

    public boolean isBleConnected() {
        return isBleConnected;
    }

    /**
     * Stores the new flag before notifying, so BleSDKManager sees isBleConnected already matching
     * the reported state.
     */
    private void bleConnectedChanged(boolean newState) {

        isBleConnected = newState;

        BleSDKManager sdkMgr = BleSDKManager.getInstance();
        if (null != sdkMgr) {
            sdkMgr.bleConnectionChanged(newState);
        }
    }

    private void bleCharacteristicChanged(byte[] data) {

        BleSDKManager sdkMgr = BleSDKManager.getInstance();
        if (null != sdkMgr) {
            sdkMgr.bleCharacteristicChanged(data);
        }
    }

    public void setReLaunch(boolean reLaunch) {
    }

    public void readMoreData() {
        readMYMoreData();
    }

    private void readMYMoreData() {
        BleLibLogger.ble_d_optional(TAG, "[ble_debug]readMoreData");
        int iCount = 0;
        // A Handler built this way binds to the calling thread's Looper, so this must run on a
        // thread that has one.
        Handler handlerReadData = new Handler();
        // read the device ID
        iCount++;
        // The device-ID read runs after 2 seconds and the battery read after 4, so the two command
        // writes go out two seconds apart.
        handlerReadData.postDelayed(new Runnable() {
            public void run() {
                readDeviceID();
            }
        }, 2000);
        // read battery level
        iCount++;
        handlerReadData.postDelayed(new Runnable() {
            public void run() {
                readDeviceBatteryLevel();
            }
        }, 4000);
    }

    /**
     * isDeviceSupported
     *
     * @return true support; false not support
     */
    public boolean isDeviceSupported() {
        synchronized (mSupportedDeviceLock) {
            return (DeviceCategory.DC_CROWDFUNDING != deviceCatetory);
        }
    }

    /**
     * Classifies the device from its bom hex. It skips empty input and skips while connecting or
     * connected, so the current device's category is not overwritten by later advertisements.
     */
    private void checkBom(String bom) {
        if (TextUtils.isEmpty(bom) || isBleConnecting || this.isBleConnected) {
            return;
        }
        deviceCatetory = DeviceCategory.DC_GENERAL_4_DIRECTION;
        String bomStr = BleLibUtil.convertHexToString(bom);
        BleLibLogger.ble_d_necessary(TAG, "[ijiazu_debug1]checkBom bomStr "+bomStr);
        Log.d(TAG, "bom ==== "+bomStr);
        // boms in this range are devices whose keys 2 and 4 get swapped
        if (("10J010".compareToIgnoreCase(bomStr)) <= 0 && ("10J01F".compareToIgnoreCase(bomStr) >= 0)) {
            deviceCatetory = DeviceCategory.DC_SWITCH_OK_RIGHT;
        }
    }

    private boolean isIjiazuDevice(byte[] scanDataBytes, String macaddr) {
        BleLibLogger.ble_d_necessary(TAG, "[ble_debug]isIjiazuDevice macaddr " + macaddr);
        // Works on the upper-case hex text of the advertisement, and the MAC is compared without
        // colons, so both sides use the same hex form.
        String scanData = BleLibUtil.byteArrayToHex(scanDataBytes);
        if (scanData == null)
            return false;
        BleLibLogger.ble_d_optional(TAG, "[ble_debug]isIjiazuDevice scanData hex " + scanData);
        macaddr = macaddr.replace(":", "");
        scanData = scanData.toUpperCase();
        macaddr = macaddr.toUpperCase();
        int idxIjiazu = scanData.indexOf("20140722");
        int idxBiJia = scanData.indexOf("20160112");
        int idxMac = scanData.indexOf(macaddr);
        BleLibLogger.ble_d_optional(TAG, "[ble_debug]isIjiazuDevice scanData.indexOf(BleConstants.IJIAZU_SECRET_KEY) "
                + scanData.indexOf("20140722"));
        BleLibLogger.ble_d_optional(TAG, "[ble_debug]isIjiazuDevice scanData.indexOf(macaddr) " + scanData.indexOf(macaddr));

        // Requires one of the two marker strings plus the device's own MAC somewhere in the
        // advertisement; otherwise status 19 is sent and the device is rejected.
        if ((idxIjiazu < 0 && idxBiJia < 0) || idxMac < 0) {
            Log.d(TAG, "this is not the Ijiazu device!, please check it, idxIjiazu:"+idxIjiazu+" idxMac:"+idxMac);
            BleSDKManager.getInstance().sendBleStatus(19);
            return false;
        }
        if (idxBiJia > 0) {
            Log.d(TAG, "This is a B+ device! idxIjiazu:"+idxIjiazu+" idxBiJia:"+idxBiJia);
            isBiJiaDevice = true;
        }else {
            Log.d(TAG, "This is NOT a B+ device! idxIjiazu:"+idxIjiazu+" idxBiJia:"+idxBiJia);
            isBiJiaDevice = false;
        }

        // The bom is the 12 hex characters right after the 12-character MAC. For a MAC found at
        // index 10, that is characters 22 to 33.
        if (scanData.length() >= (idxIjiazu + 24) && scanData.length() >= (idxMac + 24)) {
            BleLibLogger.ble_d_optional(TAG, "[ble_debug]isIjiazuDevice scanData.length() >= (idxIjiazu + 24)");
            String bom = scanData.substring(idxMac + 12, idxMac + 24);
            checkBom(bom);

            // BleLibUtil.canConnectBLEDevice can veto the device by bom and MAC after the category
            // has been set.
            if(!BleLibUtil.canConnectBLEDevice(bom, macaddr)){
                return false;
            }

            // The 18-byte code is laid out as two fixed header bytes, six MAC bytes at offsets
            // 2–7, and ten bytes at 8–17 from newMagicCode, which stay zero when none is set.
            byte[] magiccode = new byte[18];
            Arrays.fill(magiccode, (byte) 0);
            // build magic code here
            magiccode[0] = (byte) 0x95;
            magiccode[1] = (byte) 0xBD;
            byte[] byMacs = BleLibUtil.hexToByteArray(macaddr);
            if (null != byMacs) {
                for (int i = 0; i < byMacs.length; i++) {
                    magiccode[2 + i] = byMacs[i];
                }
            }
            BleLibLogger.ble_d_optional(TAG, "[ble_debug]newMagicCode " + newMagicCode);
            if (null != newMagicCode) {
                byte[] code = newMagicCode.getBytes();
                if ((null != code) && (code.length == 10)) {
                    for (int i = 0; i < 10; i++) {
                        magiccode[8 + i] = code[i];
                    }
                }
                newMagicCode = null;
            }
            BleLibLogger
                    .ble_d_optional(TAG, "[ble_debug]isIjiazuDevice build magic code 0x" + BleLibUtil.byteArrayToHex(magiccode));
            GattService.setMagicCode(magiccode);
        }

        // Reached for accepted devices even when the advertisement is too short to build a magic
        // code, in which case GattService keeps whatever code it had.
        BleSDKManager.getInstance().sendBleStatus(20);
        return true;
    }

    /**
     * update device id
     *
     * @param deviceid
     *            : the new device id
     */
    public void updateDeviceID(String deviceid) {
        updateMYDeviceID(deviceid);
    }

    private void updateMYDeviceID(String deviceid) {
        BleLibLogger.ble_d_optional(TAG, "[ble_debug]updateDeviceID deviceid " + deviceid);
        // The command is 19 bytes: 0xB1 followed by the id bytes, padded with zeros. An id longer
        // than 18 bytes makes the copy loop throw ArrayIndexOutOfBoundsException.
        byte[] newdid = deviceid.getBytes();
        byte[] wdata = new byte[19];
        // set to write device id
        wdata[0] = (byte) 0xB1;
        for (int i = 0; i < newdid.length; i++) {
            wdata[i + 1] = newdid[i];
        }
        GattService.writeSpecialData(wdata);
    }

    public void writeSpecialData(byte[] data) {
        BleLibLogger.ble_d_necessary("GattService", "writeSpecialData in BleController");
        // A null buffer is logged and dropped; otherwise the bytes go to GattService unchanged.
        if (null == data) {
            BleLibLogger.ble_d_necessary("GattService", "data is null in BleController");
            return;
        }
        BleLibLogger.ble_d_necessary("GattService", "before GattService.writeSpecialData(data)");
        GattService.writeSpecialData(data);
    }
    
    public boolean isBiJiaDevice() {
        BleLibLogger.ble_d_necessary("GattService", "isBiJiaDevice="+this.isBiJiaDevice);
        return this.isBiJiaDevice;
    }

    /**
     * read the device ID
     */
    public void readDeviceID() {
        readMYDeviceID();
    }

    private void readMYDeviceID() {
        BleLibLogger.ble_d_optional(TAG, "[ble_debug]readDeviceID");
        byte[] wdata = new byte[1];
        // set to read device id
        wdata[0] = (byte) 0xA1;
        GattService.writeSpecialData(wdata);
    }

    /**
     * read the device battery level
     */
    public void readDeviceBatteryLevel() {
        BleLibLogger.ble_d_optional(TAG, "[ble_debug]readDeviceBatteryLevel");
        byte[] wdata = new byte[1];
        // set to read battery level
        wdata[0] = (byte) 0xA2;
        GattService.writeSpecialData(wdata);
    }

    /**
     * update the double click interval
     */
    public void updateDoubleClickInterval() {
        BleLibLogger.ble_d_optional(TAG, "[ble_debug]updateDoubleClickInterval");
        byte[] wdata = new byte[2];
        // set to write double click interval
        wdata[0] = (byte) 0xB4;
        // set the interval time
        wdata[1] = 0x00;
        GattService.writeSpecialData(wdata);
    }

    /**
     * read the double click interval
     */
    public void readDoubleClickInterval() {
        BleLibLogger.ble_d_optional(TAG, "[ble_debug]readDoubleClickInterval");
        byte[] wdata = new byte[1];
        // set to read double click interval
        wdata[0] = (byte) 0xA4;
        GattService.writeSpecialData(wdata);
    }

    /**
     * Only checkBom assigns the two concrete classes, and the value is reset to DC_INVALID on
     * disconnect. DC_SWITCH_OK_RIGHT turns on the 0x02/0x04 swap in onMYCharacteristicChanged.
     */
    private enum DeviceCategory {
        DC_INVALID,                 /**<无效类型*/
        DC_CROWDFUNDING,            /**<错误类型，众筹设备*/
        DC_GENERAL_4_DIRECTION,     /**<黑白外星人4方向*/
        DC_SWITCH_OK_RIGHT         /**<Hajj 插座*/
    }

}
