/*
 * Declares the events a registered client receives about the key device: key presses, connect and
 * disconnect, device replies such as bind results or battery level, and raw status codes. A client
 * passes a Stub to IDeviceAPI.registerDeviceListener, where it is stored by app id.
 */
package com.calviria.ijiazublctor.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Device events to a client (the aidl form; service and clients share one process). */
public interface IDeviceCallback extends IInterface {
    void onIjiazuKeyEvent(IjiazuKeyEvent event) throws RemoteException;

    void onBleConnected(boolean connected) throws RemoteException;

    void onIjiazuDeviceEvent(IjiazuDeviceEvent event) throws RemoteException;

    void onBleStatus(int status) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceCallback {
        private static final String DESCRIPTOR = "com.calviria.ijiazublctor.sdk.aidl.IDeviceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceCallback asInterface(IBinder obj) {
            // A null binder gives null, and so does a binder that has no local Stub with this
            // descriptor.
            return obj == null ? null : (IDeviceCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
