/*
 * Top-level binder that hands out the SDK's service binders by name and tells the managers which
 * app is in front. Constructing it creates the three manager singletons and maps them to "ijiazu",
 * "ijiazu_device" and "ijiazu_tts".
 */
package com.calviria.ijiazublctor.sdk.impl;

import android.os.IBinder;

import com.calviria.ijiazublctor.sdk.aidl.IAPIController;

import java.util.HashMap;

public class ServiceRegistry extends IAPIController.Stub {

    private HashMap<String, IBinder> services;

    public ServiceRegistry() {
        services = new HashMap<String, IBinder>();
        registerServices();
    }

    private void registerServices() {
        services.put("ijiazu", IjiazuSdkManager.getInstance());
        services.put("ijiazu_device", BleSdkManager.getInstance());
        services.put("ijiazu_tts", TtsSdkManager.getInstance());
    }

    @Override
    public IBinder requestInterface(String appId) {
        // The lookup key is a service name. An unregistered name returns null from the map, and
        // the caller must handle that null.
        return services.get(appId);
    }

    @Override
    public void setForeground(String appId) {
        // Both managers receive the id, IjiazuSdkManager first.
        IjiazuSdkManager.getInstance().setForeground(appId);
        BleSdkManager.getInstance().setForeground(appId);
    }

}
