/*
 * Receives the Android GATT callbacks for one GattService and turns most of them into events on
 * the service's shared event bus, logging each one. A successful connect on the service's own gatt
 * starts service discovery. Discovery then picks the write and notify characteristics, enables
 * notifications and makes the service the static active one. The descriptor write that finishes
 * notification setup sends any pending static magicCode once. A disconnect clears activeService
 * and closes and drops the service's gatt. Events carry service.bluetoothGatt, not the gatt
 * argument of the callback.
 */
package com.calviria.ijiazublctor.BleEventAdapter.service.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.calviria.ijiazublctor.BleEventAdapter.event.BleWriteResultEvent;
import com.calviria.ijiazublctor.BleEventAdapter.event.CharacteristicWriteEvent;
import com.calviria.ijiazublctor.BleEventAdapter.event.ConnectionStateEvent;
import com.calviria.ijiazublctor.BleEventAdapter.event.DescriptorWriteEvent;
import com.calviria.ijiazublctor.BleEventAdapter.event.DiscoveryServiceEvent;
import com.calviria.ijiazublctor.BleEventAdapter.event.MtuChangedEvent;
import com.calviria.ijiazublctor.BleEventAdapter.event.ServiceDiscoveredEvent;
import com.calviria.ijiazublctor.util.BleUtil;
import com.calviria.ijiazublctor.util.LogUtil;

import java.util.List;

/**
 * GATT callback of {@link GattService}; forwards the callbacks to the service's event bus.
 */
class GattCallback extends BluetoothGattCallback {
    /**
     * The owning service; these callbacks read and change its bluetoothGatt and eventDispatcher
     * and the static activeService and magicCode.
     */
    final GattService service;
    GattCallback(GattService gattService) {
        service = gattService;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        LogUtil.logDebug(service.logTag, "[ble_debug_gatt]onCharacteristicChanged");
        super.onCharacteristicChanged(gatt, characteristic);
        LogUtil.logWarning(service.logTag, "[ble_debug_gatt]onCharacteristicChanged 0x" + BleUtil.bytesToHex(characteristic.getValue()));
        // Incoming notifications are posted as CharacteristicWriteEvent with the service's current
        // gatt and the characteristic whose value was just logged.
        service.eventDispatcher.post(new CharacteristicWriteEvent(service.bluetoothGatt, characteristic));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        LogUtil.logDebug(service.logTag, "[ble_debug_gatt]onCharacteristicRead");
        // Read results are only logged; no event is posted for them.
        super.onCharacteristicRead(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        LogUtil.logDebug(service.logTag, "[ble_debug_gatt]onCharacteristicWrite");
        super.onCharacteristicWrite(gatt, characteristic, status);
        // The status is passed through, so listeners can tell a completed write from a failed one
        // for the bytes sent by writeToDevice.
        service.eventDispatcher.post(new BleWriteResultEvent(service.bluetoothGatt, characteristic, status));
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        LogUtil.logDebug(service.logTag, "[ble_debug_gatt_test]onConnectionStateChange BluetoothGatt is mBluetoothGatt? " + gatt.equals(service.bluetoothGatt));
        LogUtil.logDebug(service.logTag, "[ble_debug_gatt_test]onConnectionStateChange newState(0 is disconnected, 2 is connected) " + newState);
        LogUtil.logDebug(service.logTag, "[ble_debug_gatt_test]onConnectionStateChange status " + status);
        super.onConnectionStateChange(gatt, status, newState);
        if (gatt == null) {
            return;
        }

        // Only callbacks for the gatt the service currently holds are acted on; callbacks from any
        // other gatt object fall through both branches. A connect with a non-success status is
        // also ignored.
        if (gatt.equals(service.bluetoothGatt) && newState == BluetoothProfile.STATE_CONNECTED
                && status == BluetoothGatt.GATT_SUCCESS) {
            LogUtil.logDebug(service.logTag, "[ble_debug_gatt]onConnectionStateChange STATE_CONNECTED");
            LogUtil.logDebug(service.logTag, "蓝牙已连接");
            // Discovery is asynchronous; its result arrives in onServicesDiscovered, which
            // continues the setup.
            service.bluetoothGatt.discoverServices();
            service.eventDispatcher.post(new DiscoveryServiceEvent(BluetoothProfile.STATE_CONNECTED));
        } else if (gatt.equals(service.bluetoothGatt) && newState == BluetoothProfile.STATE_DISCONNECTED) {
            service.eventDispatcher.post(new DiscoveryServiceEvent(BluetoothProfile.STATE_DISCONNECTED));
            LogUtil.logDebug(service.logTag, "[ble_debug_gatt]onConnectionStateChange STATE_DISCONNECTED");
            LogUtil.logDebug(service.logTag, "蓝牙连接断开 -- 从设备端断开");
            // With activeService cleared, GattService.writeSpecialData drops data until a later
            // discovery sets it again.
            GattService.activeService = null;
            if (service.bluetoothGatt != null) {
                LogUtil.logDebug(service.logTag, "[ble_debug_gatt]onConnectionStateChange STATE_DISCONNECTED "
                        + "mBluetoothGatt.close()");
                service.bluetoothGatt.close();
                // With the field nulled, the next onStartCommand creates a fresh connection
                // through connectGatt instead of calling connect on a closed gatt.
                service.bluetoothGatt = null;
            }
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        LogUtil.logDebug(service.logTag, "[ble_debug_gatt]onDescriptorRead");
        super.onDescriptorRead(gatt, descriptor, status);
        // Descriptor read results are posted as DescriptorWriteEvent, carrying the status.
        service.eventDispatcher.post(new DescriptorWriteEvent(service.bluetoothGatt, descriptor, status));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        LogUtil.logDebug(service.logTag, "[ble_debug_gatt]onDescriptorWrite");
        super.onDescriptorWrite(gatt, descriptor, status);
        Log.i(service.logTag, "try to write magic code, onDescriptorWrite");
        // This runs after enableNotification writes the notification descriptor. On success the
        // pending magicCode is written once and then cleared, so later descriptor writes do not
        // resend it. On failure it stays set.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            LogUtil.logWarning(service.logTag, "register ok, magicCode:" + GattService.magicCode);
            if (GattService.magicCode != null) {
                LogUtil.logWarning(service.logTag, "[ble_debug_gatt]onDescriptorWrite magicCode 0x"
                        + BleUtil.bytesToHex(GattService.magicCode));
                // writeToDevice silently drops the bytes if no write characteristic was found.
                service.writeToDevice(GattService.magicCode);
                GattService.magicCode = null;
            }
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        LogUtil.logDebug(service.logTag, "[ble_debug_gatt]onReadRemoteRssi");
        super.onReadRemoteRssi(gatt, rssi, status);
        // The RSSI value and status are posted inside a MtuChangedEvent.
        service.eventDispatcher.post(new MtuChangedEvent(service.bluetoothGatt, rssi, status));

    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        LogUtil.logDebug(service.logTag, "[ble_debug_gatt]onReliableWriteCompleted");
        super.onReliableWriteCompleted(gatt, status);
        // The reliable-write status is posted as a ConnectionStateEvent.
        service.eventDispatcher.post(new ConnectionStateEvent(service.bluetoothGatt, status));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        LogUtil.logDebug(service.logTag, "[ble_debug_gatt]onServicesDiscovered status " + status);
        super.onServicesDiscovered(gatt, status);
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                List<BluetoothGattService> gattServices = gatt.getServices();
                // The lists are appended without clearing, so lists from earlier discoveries stay
                // in the service.
                service.collectCharacteristics(gattServices);
                service.setWriteCharacteristic(service.findWriteCharacteristic());
                service.setNotifyCharacteristic(service.findNotifyCharacteristic());

                // activeService and the ServiceDiscoveredEvent are set only when a notify
                // characteristic exists and all enable steps report true. Otherwise a successful
                // discovery posts nothing.
                if (service.getNotifyCharacteristic() != null && service.enableNotification(gatt, status,
                        service.getNotifyCharacteristic())) {
                    LogUtil.logDebug(service.logTag, "[ble_debug_gatt]Notify register ok");
                    GattService.activeService = service;

                    service.eventDispatcher.post(new ServiceDiscoveredEvent(service.getGatt(), status));

                    LogUtil.logDebug(service.logTag, "[ble_debug_gatt]onServicesDiscovered "
                            + "GATT_SUCCESS finish");

                }
                break;
            // Status 129 posts ServiceDiscoveredEvent with that status so listeners can react. Any
            // other non-success status posts nothing.
            case 129:
                LogUtil.logDebug(service.logTag, "[ble_debug_gatt]onServicesDiscovered mErrorStatus");
                service.eventDispatcher.post(new ServiceDiscoveredEvent(service.getGatt(), status));
                break;
            default:
                break;
        }
    }
}
