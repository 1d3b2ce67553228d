/*
 * Declares the calls a client makes on the key device: listener registration per app id,
 * connection and support queries, binding by name, storing the bind key, the bound MAC address and
 * raw writes. The nested Stub ties an implementation to the descriptor. sdk.impl.BleSdkManager
 * extends it and forwards most calls to BleDeviceApi or BleController.
 */
package com.calviria.ijiazublctor.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The "ijiazu_device" interface: the BLE key device. */
public interface IDeviceAPI extends IInterface {
    void registerDeviceListener(String appId, IDeviceCallback cb) throws RemoteException;

    void unRegisterDeviceListener(String appId, IDeviceCallback cb) throws RemoteException;

    void clearListener(String appId) throws RemoteException;

    boolean isBleConnect() throws RemoteException;

    boolean isSupportedDevice() throws RemoteException;

    void bindDevice(String appId, String name) throws RemoteException;

    void unBindDevice(String appId, String name) throws RemoteException;

    /**
     * The parameter is named key here, while BleSdkManager names it appID and passes it on to
     * BleDeviceApi.saveBindKey.
     */
    void saveBindKey(String key) throws RemoteException;

    void clearBindKey(String key) throws RemoteException;

    String getMac() throws RemoteException;

    void setBindingMac(String mac) throws RemoteException;

    /**
     * BleSdkManager hands the array unchanged to BleController.writeSpecialData.
     */
    void writeSpecialData(byte[] data) throws RemoteException;

    boolean isBiJiaDevice() throws RemoteException;

    abstract class Stub extends Binder implements IDeviceAPI {
        private static final String DESCRIPTOR = "com.calviria.ijiazublctor.sdk.aidl.IDeviceAPI";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceAPI asInterface(IBinder obj) {
            // Returns the same object only when a Stub in this process carries the descriptor, and
            // null otherwise.
            return obj == null ? null : (IDeviceAPI) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
