/*
 * Relays init and foreground-status events from IjiazuSdkManager to its registered IjiazuCallback
 * listeners. IjiazuSdkManager.init calls onInit, and IjiazuSdkManager.setForeground calls
 * onStatusChange. Each walks the manager's listeners map under that map's lock and calls back
 * every listener whose key contains the given app id.
 */
package com.calviria.ijiazublctor.sdk.impl;

import android.os.RemoteException;
import android.util.Log;

import com.calviria.ijiazublctor.sdk.aidl.IjiazuCallback;
import com.calviria.ijiazublctor.sdk.listener.InitStatusListener;

import java.util.Iterator;
import java.util.Map;

class IjiazuListenerDispatcher implements InitStatusListener {

    final IjiazuSdkManager manager;

    IjiazuListenerDispatcher(IjiazuSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInit(boolean status, String appID) {
        Log.d(IjiazuSdkManager.tag, "[yyn]onInit " + status);
        synchronized (manager.listeners) {
            Iterator<?> it = manager.listeners.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, IjiazuCallback> pairs =
                        (Map.Entry<String, IjiazuCallback>) it.next();
                // indexOf(appID) > -1 is a substring test, so appID "app1" also reaches a listener
                // keyed "app12". A null appID throws before the try block and ends the loop
                // whenever the map is non-empty.
                if (pairs.getKey().indexOf(appID) > -1) {

                    // Remote failures and null callbacks are logged per listener, so the remaining
                    // listeners are still called.
                    try {
                        pairs.getValue().onInit(status);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void onStatusChange(boolean status, String appID) {
        Log.d(IjiazuSdkManager.tag, "[yyn]onStatusChange " + status);
        synchronized (manager.listeners) {
            Iterator<?> it = manager.listeners.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, IjiazuCallback> pairs =
                        (Map.Entry<String, IjiazuCallback>) it.next();
                if (pairs.getKey().indexOf(appID) > -1) {
                    try {
                        pairs.getValue().onStatusChange(status);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

    }

}
