/*
 * Application class that keeps its latest instance in a static field and creates the shared
 * AppServiceConnection in its constructor. When the process is created, it starts IjiazuService.
 */
package com.calviria.ijiazublctor;

import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.calviria.ijiazublctor.services.IjiazuService;

public class IjiazuApp extends Application {
    public ServiceConnection serviceConnection;

	private final String tag = "IjiazuApp";
	private static IjiazuApp instance = null;

    public IjiazuApp() {
        super();
        serviceConnection = new AppServiceConnection(this);
        Log.d(tag,"constructor");
        // Set in the constructor, so the instance exists before onCreate runs.
        instance = this;
    }

    @Override
    public void onCreate() {
        Log.d(tag,"onCreate");
        super.onCreate();
        startService(new Intent(this, IjiazuService.class));
    }

}
