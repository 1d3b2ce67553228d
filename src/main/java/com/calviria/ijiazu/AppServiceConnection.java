/*
 * Gives the app a ServiceConnection whose two callbacks only write a line to the log under the tag
 * IjiazuApp; the app instance passed in is stored in a field but neither callback reads it.
 */
package com.calviria.ijiazu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Both callbacks only log; the binder is never kept, so no service interface is reachable through
 * this connection.
 */
class AppServiceConnection implements ServiceConnection{
	final private static String tag = "IjiazuApp";
	final IjiazuApp app;

	AppServiceConnection(IjiazuApp app) {
		this.app = app;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		Log.i(tag,"ServiceConnection save log-> onServiceConnected");
	}

	@Override
	public void onServiceDisconnected(ComponentName serviceName) {
		Log.i(tag,"onServiceDisconnected savelog-> onServiceDisconnected");
	}

}
