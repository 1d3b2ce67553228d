/*
 * Declares the app-level calls a client makes: registering an IjiazuCallback under a key,
 * initialising an app id with a key, restart and permission requests, and menu traffic through
 * itemActive and sendMenuItem. As with the other interfaces, Stub binds an implementation to its
 * descriptor string, so an asInterface lookup in the same process returns that object directly.
 */
package com.calviria.ijiazublctor.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The "ijiazu" interface: app registration, foreground and restart. */
public interface IjiazuAPI extends IInterface {
    void registerIjiazuListener(String key, IjiazuCallback cb) throws RemoteException;

    void unRegisterIjiazuListener(String key, IjiazuCallback cb) throws RemoteException;

    void init(String appId, String key) throws RemoteException;

    void clearListener(String key) throws RemoteException;

    void setRestart(String appId) throws RemoteException;

    void getPermission(String appId) throws RemoteException;

    void itemActive(int index) throws RemoteException;

    void sendMenuItem(IjiazuMenuEvent menu) throws RemoteException;

    abstract class Stub extends Binder implements IjiazuAPI {
        private static final String DESCRIPTOR = "com.calviria.ijiazublctor.sdk.aidl.IjiazuAPI";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IjiazuAPI asInterface(IBinder obj) {
            // Gives null for a null binder or for one not backed by a local Stub.
            return obj == null ? null : (IjiazuAPI) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
