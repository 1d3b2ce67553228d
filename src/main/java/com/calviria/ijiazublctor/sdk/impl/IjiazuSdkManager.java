/*
 * Remote binder registered in ServiceRegistry under "ijiazu". Clients register IjiazuCallback
 * listeners under a string key, and init, setForeground and sendMenuItem push events to the
 * listeners whose key contains an app id. Permission and restart requests pass to
 * BleRestartDelegate, and init and status events go out through an IjiazuListenerDispatcher that
 * reads this object's listeners map. currentAppId is static and is set only by setForeground, so
 * menu delivery follows the most recent foreground app.
 */
package com.calviria.ijiazublctor.sdk.impl;

import android.os.RemoteException;
import android.util.Log;

import com.calviria.ijiazublctor.sdk.aidl.IjiazuAPI;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuCallback;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuMenuEvent;
import com.calviria.ijiazublctor.sdk.listener.InitStatusListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IjiazuSdkManager extends IjiazuAPI.Stub {

    private SdkDelegate delegate;
    private InitStatusListener dispatcher;
    /**
     * Maps each registration key to a client callback. It is package-private so the dispatcher can
     * walk it, and every reader and writer locks on this map.
     */
    HashMap<String, IjiazuCallback> listeners;

    private static IjiazuSdkManager instance = null;
    static final String tag = IjiazuSdkManager.class.getSimpleName();
    private static String currentAppId = "";

    public IjiazuSdkManager() {
        delegate = BleRestartDelegate.getInstance();
        listeners = new HashMap<String, IjiazuCallback>();
        dispatcher = new IjiazuListenerDispatcher(this);
    }

    /**
     * Because the method is synchronized, concurrent first calls share one instance.
     */
    public static synchronized IjiazuSdkManager getInstance() {

        if (instance == null) {
            instance = new IjiazuSdkManager();
        }
        return instance;
    }

    @Override
    public void registerIjiazuListener(String key, IjiazuCallback cb) {

        synchronized (listeners) {

            Log.d(tag, "[yyn]registerIjiazuListener");
            // A second registration under the same key replaces the earlier callback.
            listeners.put(key, cb);
        }
    }

    @Override
    public void init(String appID, String key) {

        Log.d(tag, "[yyn]init");
        delegate.init(appID, key);
        dispatcher.onInit(true, appID);
    }

    @Override
    public void unRegisterIjiazuListener(String key, IjiazuCallback cb) {

        synchronized (listeners) {

            Log.d(tag, "[yyn]unRegisterRadioPlaybackListener");

            // Removal goes by key alone; cb is never compared.
            if (listeners.containsKey(key)) {
                listeners.remove(key);
            }

        }
    }

    @Override
    public void clearListener(String key) {

        synchronized (listeners) {

            Log.d(tag, "[yyn]clearListener");

        }
    }

    @Override
    public void getPermission(String appId) {
        delegate.getPermission(appId);
    }

    @Override
    public void itemActive(int index) {
        Log.d(tag, "[yyn]itemActive " + index);
    }

    @Override
    public void sendMenuItem(IjiazuMenuEvent menu) {

        Log.d(tag, "[yyn]sendMenuItem");

        synchronized (listeners) {
            Iterator<Map.Entry<String, IjiazuCallback>> it =
                    listeners.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, IjiazuCallback> pairs = it.next();

                // Menus are withheld entirely while "123456789" is the foreground id. Otherwise
                // they go to each listener whose key contains the foreground id.
                if (!currentAppId.equals("123456789")) {
                    if (pairs.getKey().indexOf(currentAppId) > -1) {
                        try {
                            pairs.getValue().onNewMenu(menu);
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

    public void setForeground(String appId) {
        // The id is stored first, so a menu sent afterwards targets the new app, and the status
        // event then reaches listeners whose key contains appId. appId must be non-null, because
        // the equals call on it throws otherwise.
        currentAppId = appId;
        delegate.setForeground(appId);
        dispatcher.onStatusChange(true, appId);
        // Bringing any app other than "123456789" to the front turns the relaunch flag off through
        // clearRestart.
        if (!appId.equals("123456789")) {
            BleRestartDelegate.getInstance().clearRestart(appId);
        }
    }

    @Override
    public void setRestart(String appID) {
        Log.d(tag, "[yyn]setRestart");

        // Only "123456789" can turn relaunch on; for any other id this call only logs.
        if (appID.equals("123456789")) {
            BleRestartDelegate.getInstance().setRestart(appID);
        }

    }

}
