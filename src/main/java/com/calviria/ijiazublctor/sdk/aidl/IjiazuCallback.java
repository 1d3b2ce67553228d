/*
 * Declares the app-status events sent back to a client registered through IjiazuAPI: the boolean
 * result of init, a boolean change of active state, a request for the app's status, and a new
 * menu. Stub ties a local implementation to the descriptor so asInterface can return it.
 */
package com.calviria.ijiazublctor.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** App-status events to a client (the aidl form; service and clients share one process). */
public interface IjiazuCallback extends IInterface {
    void onInit(boolean result) throws RemoteException;

    void onStatusChange(boolean active) throws RemoteException;

    void onRequestUpdateAppStatus() throws RemoteException;

    void onNewMenu(IjiazuMenuEvent menu) throws RemoteException;

    abstract class Stub extends Binder implements IjiazuCallback {
        private static final String DESCRIPTOR = "com.calviria.ijiazublctor.sdk.aidl.IjiazuCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IjiazuCallback asInterface(IBinder obj) {
            return obj == null ? null : (IjiazuCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
