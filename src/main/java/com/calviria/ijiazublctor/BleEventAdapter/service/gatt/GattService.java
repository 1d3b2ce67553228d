/*
 * An Android Service that owns one BluetoothGatt connection to the device supplied by
 * BleServiceController; GattCallback drives the setup. onStartCommand connects or reconnects. The
 * callback then discovers services, collects their characteristics, picks the write and notify
 * characteristics by UUID and enables notifications. The statics are shared with the callback:
 * magicCode is sent once after the notification descriptor write succeeds, and writeSpecialData
 * routes bytes to whichever instance is active. onDestroy closes the gatt.
 */
package com.calviria.ijiazublctor.BleEventAdapter.service.gatt;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.calviria.ijiazublctor.BleEventAdapter.BleEventBus;
import com.calviria.ijiazublctor.BleEventAdapter.BleServiceController;
import com.calviria.ijiazublctor.util.BleUtil;
import com.calviria.ijiazublctor.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Service that holds the GATT connection to the device and posts the GATT callbacks as events.
 */
@SuppressLint("NewApi")
public class GattService extends Service {
    public final String logTag = "GattService";
    final BleEventBus eventDispatcher = BleEventBus.getInstance();
    /**
     * Holds one list per discovered service. The shown code only appends to it and never clears
     * it.
     */
    private List<List<BluetoothGattCharacteristic>> characteristicGroups = new ArrayList<List<BluetoothGattCharacteristic>>();
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCallback gattCallback = new GattCallback(this);
    BluetoothGatt bluetoothGatt;
    /**
     * Set by GattCallback once notifications are enabled and cleared on disconnect; it is static
     * so writeSpecialData can reach the connected instance.
     */
    static GattService activeService = null;
    /**
     * Pending bytes, sent once by GattCallback.onDescriptorWrite and then reset to null.
     */
    public static byte[] magicCode = null;

    void setWriteCharacteristic(BluetoothGattCharacteristic c) {

        writeCharacteristic = c;

    }

    void collectCharacteristics(List<BluetoothGattService> gattServices) {

        // Services are appended last to first. For example, services [A, B] give groups [B, A].
        for (int i = gattServices.size() - 1; i > -1; i--) {
            List<BluetoothGattCharacteristic> characteristics = gattServices.get(i).getCharacteristics();
            characteristicGroups.add(characteristics);
        }
    }

    void writeToDevice(byte[] array) {
        LogUtil.logDebug(logTag, "[ble_debug_gatt]write2Device");
        // When there is no gatt, no write characteristic, or null or empty data, the call only
        // logs and returns; the caller is not told.
        if (bluetoothGatt == null || writeCharacteristic == null || array == null || array.length < 1) {
            Log.i(logTag, "try to write byte array, but something wrong, mBluetoothGatt:" + bluetoothGatt
                    + " mWriteChar:" + writeCharacteristic + " data:" + array);
            Log.d(logTag, "[ble_debug_gatt]write2Device error");
            return;
        }
        writeCharacteristic.setValue(array);
        // The boolean result is not checked; the outcome arrives later through
        // onCharacteristicWrite as a BleWriteResultEvent.
        bluetoothGatt.writeCharacteristic(writeCharacteristic);
        LogUtil.logWarning(logTag, "[ble_debug_gatt]write2Device data 0x" + BleUtil.bytesToHex(array));
    }

    /**
     * Enabling takes the local setCharacteristicNotification call and a write of
     * ENABLE_NOTIFICATION_VALUE to the standard Client Characteristic Configuration descriptor
     * (0x2902). All three steps run, and the result is true only if each returns true.
     */
    final boolean enableNotification(BluetoothGatt gatt, int status, BluetoothGattCharacteristic c) {
        boolean flag = gatt.setCharacteristicNotification(c, true);
        BluetoothGattDescriptor descriptor = c.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        boolean valueSet = descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // The write completes asynchronously in GattCallback.onDescriptorWrite.
        boolean descriptorWritten = gatt.writeDescriptor(descriptor);
        if (!descriptorWritten || !valueSet || !flag) {
            flag = false;
        }
        return flag;
    }

    final BluetoothGatt getGatt() {
        return bluetoothGatt;
    }

    final void setNotifyCharacteristic(BluetoothGattCharacteristic c) {
        notifyCharacteristic = c;
    }

    final BluetoothGattCharacteristic findWriteCharacteristic() {

        UUID uuidWrite = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
        // finding writing uuid

        for (int i = characteristicGroups.size() - 1; i > -1; i--) {
            List<BluetoothGattCharacteristic> characteristics = characteristicGroups.get(i);

            for (int j = characteristics.size() - 1; j > -1; j--) {
                BluetoothGattCharacteristic characteristic = characteristics.get(j);
                LogUtil.logWarning(logTag, "[ble_debug_gatt]getWriteCharacteristics uuid " + characteristic.getUuid());

                if (uuidWrite.equals(characteristic.getUuid())) {
                    return characteristic;
                }

            }
        }
        return null;
    }

    final BluetoothGattCharacteristic findNotifyCharacteristic() {
        // finding notify uuid
        UUID uuidNotify = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

        // Uses the same scan order as findWriteCharacteristic, but does not log.
        for (int i = characteristicGroups.size() - 1; i > -1; i--) {
            List<BluetoothGattCharacteristic> characteristics = characteristicGroups.get(i);
            for (int j = characteristics.size() - 1; j > -1; j--) {
                BluetoothGattCharacteristic characteristic = characteristics.get(j);
                if (uuidNotify.equals(characteristic.getUuid())) {
                    return characteristic;
                }
            }
        }
        return null;
    }

    /**
     * The value is sent only if it is set before the notification descriptor write of a connection
     * succeeds.
     */
    public static void setMagicCode(byte[] value) {
        magicCode = value;
    }

    public static void writeSpecialData(byte[] array) {
        LogUtil.logWarning("", "[ble_debug]writeSpecialData 0x" + BleUtil.bytesToHex(array));
        // When no instance is active, the data is dropped.
        if (activeService != null) {
            activeService.writeToDevice(array);
        }
    }


    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        return notifyCharacteristic;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        LogUtil.logDebug(logTag, "[ble_debug_gatt]onBind");
        // Returning null means the service cannot be bound; it is started instead.
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.logDebug(logTag, "[ble_debug_gatt]onCreate");
    }

    @Override
    public void onDestroy() {
        LogUtil.logDebug(logTag, "[ble_debug_gatt]onDestroy");
        super.onDestroy();
        Log.i(logTag, "onDestroy");
        // Nulling the field keeps a closed gatt from being reused.
        if (bluetoothGatt != null) {
            LogUtil.logDebug(logTag, "[ble_debug_gatt]onDestroy mBluetoothGatt.close()");
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug(logTag, "[ble_debug_gatt]onStartCommand");
        final BluetoothDevice device = BleServiceController.getInstance().getBluetoothDevice();

        // An existing gatt is reused through connect(). If there is none, or connect returns
        // false, a new one is created with autoConnect false.
        if (bluetoothGatt == null || !bluetoothGatt.connect()) {
            LogUtil.logDebug(logTag, "[ble_debug_gatt]mBluetoothGatt = mDevice.connectGatt");
            bluetoothGatt = device.connectGatt(this, false, gattCallback);
        } else {
            LogUtil.logDebug(logTag, "[ble_debug_gatt]mBluetoothGatt != null");
        }

        // START_NOT_STICKY: the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }
}
