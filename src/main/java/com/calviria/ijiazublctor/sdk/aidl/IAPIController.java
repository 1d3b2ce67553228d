/*
 * Declares the top-level binder a client gets when it binds. The client asks requestInterface for
 * a named sub-binder and reports the app in front through setForeground. Stub carries the
 * descriptor so that asInterface can find the local object.
 */
package com.calviria.ijiazublctor.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** What IjiazuService.onBind returns: hands out "ijiazu", "ijiazu_device", "ijiazu_tts". */
public interface IAPIController extends IInterface {
    IBinder requestInterface(String name) throws RemoteException;

    void setForeground(String appId) throws RemoteException;

    abstract class Stub extends Binder implements IAPIController {
        private static final String DESCRIPTOR = "com.calviria.ijiazublctor.sdk.aidl.IAPIController";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAPIController asInterface(IBinder obj) {
            // queryLocalInterface finds only a Stub living in this process and no proxy is built,
            // so a binder from another process gives null here.
            return obj == null ? null : (IAPIController) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
