/*
 * Process-wide gateway to a bound service that hands out two remote interfaces, one for app-level
 * key events and one for the BLE device. Creating the singleton binds the service; when
 * onServiceConnected fires it fetches both interfaces, replays every callback held in the two
 * maps, and then calls init. Most public methods forward to a remote interface only when its
 * handle is non-null, and print any RemoteException without rethrowing it. Registering before the
 * connection exists only stores the callback, which the next connect installs. An inner device
 * callback turns BLE and device events into broadcasts or handler messages.
 */
package com.calviria.ijiazu.invokeApps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazublctor.sdk.aidl.IAPIController;
import com.calviria.ijiazublctor.sdk.aidl.IDeviceAPI;
import com.calviria.ijiazublctor.sdk.aidl.IDeviceCallback;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuAPI;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuCallback;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuDeviceEvent;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuKeyEvent;
import com.calviria.ijiazublctor.services.IjiazuService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Binds to the Ijiazu service and manages the registration of key and device
 * callbacks with it.
 */
public class KeyActionManager {
	private static final String TAG = KeyActionManager.class.getSimpleName();
	/**
	 * Null until onServiceConnected sets them, and reset to null on disconnect; every forwarding
	 * method checks for that null state.
	 */
	private IjiazuAPI mIjiazuAPI;
	private IDeviceAPI mIDeviceAPI;
	private IAPIController mAPIController;
	private boolean mIsBind = false;
	/**
	 * Created eagerly when the class loads, and its constructor binds the service, so
	 * IjiazuApp.getContext() must already be available the first time this class is touched.
	 */
	private static KeyActionManager instance = new KeyActionManager();
	private IDeviceListener mDeviceListener = new IDeviceListener();
	/**
	 * Receives BLE status messages from IDeviceListener; a null handler means those events are
	 * dropped.
	 */
	private Handler handle;
	/**
	 * These hold registered callbacks, keyed by "who", so a repeated "who" replaces the earlier
	 * callback. They are replayed in onServiceConnected, including after a reconnect.
	 */
	private HashMap<String, IjiazuCallback> mIjiazuListeners = new HashMap<String, IjiazuCallback>();
	private HashMap<String, IDeviceCallback> mDeviceListeners = new HashMap<String, IDeviceCallback>();
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Both sub-interfaces are requested from this controller by name, so nothing else can
			// proceed if the binder does not convert.
			mAPIController = IAPIController.Stub.asInterface(service);
			if (mAPIController == null) {
				Log.w(TAG, "[ijiazu_debug]onServiceConnected: no binder");
				return;
			}
			Log.d(TAG, "[ijiazu_debug]onServiceConnected: register listeners");
			try {
				// Each interface is fetched in its own try, so a failure on one still lets the
				// other be set up and its listeners replayed.
				mIjiazuAPI = IjiazuAPI.Stub.asInterface(mAPIController
						.requestInterface("ijiazu"));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			try {
				mIDeviceAPI = IDeviceAPI.Stub.asInterface(mAPIController
						.requestInterface("ijiazu_device"));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// Replays queued listeners before init. One that throws is skipped, and it is kept,
			// so it is retried on the next connect.
			if (mIjiazuAPI != null) {
				Iterator iter = mIjiazuListeners.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, IjiazuCallback> entry = (Map.Entry<String, IjiazuCallback>) iter
							.next();
					try {
						mIjiazuAPI.registerIjiazuListener(entry.getKey(),
								entry.getValue());
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				// Runs after the replay with fixed arguments, so the service already has the
				// queued listeners when it initialises.
				try {
					mIjiazuAPI.init("123456789", "123456789");
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			// Device listeners replay in the same way, including the IjiazuActivity listener that
			// init queues.
			if (mIDeviceAPI != null) {
				Iterator iter = mDeviceListeners.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, IDeviceCallback> entry = (Map.Entry<String, IDeviceCallback>) iter
							.next();
					try {
						mIDeviceAPI.registerDeviceListener(entry.getKey(),
								entry.getValue());
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "[ijiazu_debug]onServiceDisconnected");
			// Nulling the handles makes the forwarding methods no-ops and sends new registrations
			// to the maps. Rebinding then lets onServiceConnected replay those maps.
			mIjiazuAPI = null;
			mIDeviceAPI = null;
			initBind();
		}
	};

	private KeyActionManager() {
		Log.d(TAG, "[ijiazu_debug]KeyActionManager");
		initBind();
		Log.d(TAG, "[ijiazu_debug]KeyActionManager bindService result "
				+ mIsBind);
	}

	/**
	 * mIsBind records whether bindService accepted the request, and onDestory reads it to decide
	 * whether to unbind.
	 */
	private void initBind() {
		Intent it = new Intent(IjiazuApp.getContext(), IjiazuService.class);
		mIsBind = IjiazuApp.getContext().bindService(it, mConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Use the singleton mode to make sure, only one KeyActionManager in the
	 * process.
	 */
	public static KeyActionManager getInstance() {
		Log.d(TAG, "getInstance");
		return instance;
	}

	/**
	 * Passes the caller's id and key to the service only if it is already connected. The device
	 * listener is registered either way: if mIDeviceAPI is still null it is queued and installed
	 * on the next connect.
	 */
	public void init(String AppId, String AppKey) {
		Log.d(TAG, "[ijiazu_debug]init");
		if (mIjiazuAPI != null) {
			try {
				mIjiazuAPI.init(AppId, AppKey);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		getInstance().registerDeviceCallback("123456789"
				+ IjiazuActivity.class.getSimpleName(), mDeviceListener);
	}

	@Override
	protected void finalize(){
		// Garbage collection of the singleton runs the same teardown as an explicit onDestory
		// call.
		try {
			onDestory();
			super.finalize();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	public void onDestory() {
		Log.d(TAG, "[ijiazu_debug]onDestroy");
		// Listeners are cleared before unbinding so the remote calls still have a live connection.
		clearListener();
		Log.d(TAG, "[ijiazu_debug]onDestory is bind? " + mIsBind);
		if (mIsBind) {
			IjiazuApp.getContext().unbindService(mConnection);
			mIsBind = false;
		}
		// Unregistering also drops the entry from mDeviceListeners, so a later bind does not
		// replay it.
		getInstance().unRegisterDeviceCallback("123456789"
				+ IjiazuActivity.class.getSimpleName(), mDeviceListener);
	}

	/**
	 * One try covers both calls, so a RemoteException from the device side also skips clearing the
	 * Ijiazu side.
	 */
	private void clearListener() {
		try {
			if (mIDeviceAPI != null) {
				mIDeviceAPI.clearListener("123456789");
			}
			if (mIjiazuAPI != null) {
				mIjiazuAPI.clearListener("123456789");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setForeground(String packageName) {
		Log.d(TAG, "[ijiazu_debug]setForeground");
		if (mAPIController != null) {
			try {
				mAPIController.setForeground(packageName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false when the device interface is missing or the call fails.
	 */
	public boolean isBleConnect() {
		Log.d(TAG, "[ijiazu_debug]isBleConnect");
		boolean connect = false;
		if (mIDeviceAPI != null) {
			try {
				connect = mIDeviceAPI.isBleConnect();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return connect;
	}

	/**
	 * Unlike isBleConnect, this defaults to true, so a missing connection reports the device as
	 * supported.
	 */
	public boolean isSupportedDevice() {
		Log.d(TAG, "[ijiazu_debug]isSupportedDevice");
		boolean supported = true;
		if (mIDeviceAPI != null) {
			try {
				supported = mIDeviceAPI.isSupportedDevice();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return supported;
	}

	public void bindDevice(String uid, String guid) {
		Log.d(TAG, "[ijiazu_debug]bindDevice");
		if (mIDeviceAPI != null) {
			try {
				mIDeviceAPI.bindDevice(uid, guid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void unBindDevice(String uid, String guid) {
		Log.d(TAG, "[ijiazu_debug]unBindDevice");
		if (mIDeviceAPI != null) {
			try {
				mIDeviceAPI.unBindDevice(uid, guid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * save bind key
	 * 
	 * @param bindKey
	 */
	public void saveBindKey(String bindKey) {
		Log.d(TAG, "[ijiazu_debug]saveBindKey");
		if (mIDeviceAPI != null) {
			try {
				mIDeviceAPI.saveBindKey(bindKey);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void clearBindKey(String bindKey) {
		Log.d(TAG, "[ijiazu_debug]clearBindKey");
		if (mIDeviceAPI != null) {
			try {
				mIDeviceAPI.clearBindKey(bindKey);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the device interface is missing or the remote call throws.
	 */
	public String getMac() {
		Log.d(TAG, "[ijiazu_debug]getMac");
		if (mIDeviceAPI != null) {
			try {
				return mIDeviceAPI.getMac();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void setBindingMac(String mac) {
		Log.d(TAG, "[ijiazu_debug]getMac");
		if (mIDeviceAPI != null) {
			try {
				mIDeviceAPI.setBindingMac(mac);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void setReStart() {
		Log.d(TAG, "[ijiazu_debug]setReStart");
		if (mIjiazuAPI != null) {
			try {
				mIjiazuAPI.setRestart("123456789");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true only when the callback reaches the service now. Example: before connecting,
	 * registerIjiazuCallback("a", cb) stores {a: cb} and returns false, and the next
	 * onServiceConnected calls registerIjiazuListener("a", cb). A null callback is rejected and
	 * never stored. A repeated "who" overwrites the earlier entry.
	 */
	public boolean registerIjiazuCallback(String who, IjiazuCallback callback) {
		Log.d(TAG, "[ijiazu_debug]registerIjiazuCallback");
		if (callback == null) {
			Log.d(TAG, "[ijiazu_debug]registerIjiazuCallback listener is null");
			return false;
		} else if (mIjiazuAPI == null) {
			Log.d(TAG,
							"[ijiazu_debug]registerIjiazuCallback mIjiazuAPI is null, will add this listener when service connect");
			mIjiazuListeners.put(who, callback);
			return false;
		}
		// The map entry is stored before the remote call, so if that call throws the callback
		// stays queued and is retried on the next connect.
		mIjiazuListeners.put(who, callback);
		try {
			mIjiazuAPI.registerIjiazuListener(who, callback);
		} catch (RemoteException e) {
			Log.e(TAG, e.toString());
			return false;
		}
		Log.d(TAG, "[ijiazu_debug]registerIjiazuCallback finish");
		return true;
	}

	/**
	 * Same rules as registerIjiazuCallback, applied to device callbacks and mDeviceListeners.
	 */
	public boolean registerDeviceCallback(String who, IDeviceCallback callback) {
		Log.d(TAG, "[ijiazu_debug]registerDeviceCallback");
		if (callback == null) {
			Log.d(TAG, "[ijiazu_debug]registerDeviceCallback listener is null");
			return false;
		} else if (mIDeviceAPI == null) {
			Log.d(TAG,
							"[ijiazu_debug]registerDeviceCallback mIDeviceAPI is null, will add this listener when service connect");
			mDeviceListeners.put(who, callback);
			return false;
		}
		mDeviceListeners.put(who, callback);
		try {
			mIDeviceAPI.registerDeviceListener(who, callback);
		} catch (RemoteException e) {
			Log.e(TAG, e.toString());
			return false;
		}
		Log.d(TAG, "[ijiazu_debug]registerDeviceCallback finish");
		return true;
	}

	/**
	 * The local entry is removed even when the service is absent, so the callback will not be
	 * replayed; false then means only that no remote call was made.
	 */
	public boolean unRegisterIjiazuCallback(String who, IjiazuCallback callback) {
		Log.d(TAG, "[ijiazu_debug]unRegisterIjiazuCallback");
		if (callback == null) {
			Log.d(TAG,
					"[ijiazu_debug]unRegisterIjiazuCallback listener is null");
			return false;
		} else if (mIjiazuAPI == null) {
			Log.d(TAG,
							"[ijiazu_debug]unRegisterIjiazuCallback mIjiazuAPI is null");
			mIjiazuListeners.remove(who);
			return false;
		}
		mIjiazuListeners.remove(who);
		try {
			mIjiazuAPI.unRegisterIjiazuListener(who, callback);
		} catch (RemoteException e) {
			Log.e(TAG, e.toString());
			return false;
		}
		Log.d(TAG, "[ijiazu_debug]unRegisterIjiazuCallback finish");
		return true;
	}

	public boolean unRegisterDeviceCallback(String who, IDeviceCallback callback) {
		Log.d(TAG, "[ijiazu_debug]unRegisterDeviceCallback");
		if (callback == null) {
			Log.d(TAG,
					"[ijiazu_debug]unRegisterDeviceCallback listener is null");
			return false;
		} else if (mIDeviceAPI == null) {
			Log.d(TAG,
							"[ijiazu_debug]unRegisterDeviceCallback mIDeviceAPI is null");
			mDeviceListeners.remove(who);
			return false;
		}
		mDeviceListeners.remove(who);
		try {
			mIDeviceAPI.unRegisterDeviceListener(who, callback);
		} catch (RemoteException e) {
			Log.e(TAG, e.toString());
			return false;
		}
		Log.d(TAG, "[ijiazu_debug]unRegisterDeviceCallback finish");
		return true;
	}

	/**
	 * Replaces any earlier handler; passing null stops onBleStatus messages.
	 */
	public void setBleStatueHandle(Handler handle) {
		this.handle = handle;
	}

	/**
	 * Binder callback installed by init. Its methods run on the service's calling thread, which is
	 * why onBleStatus hands its data to a Handler.
	 */
	private class IDeviceListener extends IDeviceCallback.Stub {
		@Override
		public void onIjiazuKeyEvent(IjiazuKeyEvent mKeyEvent)
				throws RemoteException {
			Log.d(TAG, "onIjiazuKeyEvent");
		}

		@Override
		public void onBleConnected(boolean isConnect) throws RemoteException {
			// Stores one of two status codes for connected and disconnected, then broadcasts that
			// code under the same action that device events use, so receivers tell events apart by
			// the eventType value.
			if (isConnect) {
				Depot.BLE_CONNECTION_STATUS = 888821;
			} else {
				Depot.BLE_CONNECTION_STATUS = 888822;
			}
			Log.d(TAG,
					"[ijiazu_debug]onBleConnected CCCCCCCCCCCCCCCCCCcc ");
			Intent mIntent = new Intent("IJIAZU_DEVICE_EVENT_CODE");
			mIntent.putExtra("eventType", Depot.BLE_CONNECTION_STATUS);
			IjiazuApp.getContext().sendBroadcast(mIntent);
		}

		@Override
		public void onIjiazuDeviceEvent(IjiazuDeviceEvent mIjiazuEvent)
				throws RemoteException {
			Log.d(TAG, "[ijiazu_debug]onIjiazuDeviceEvent event "
					+ mIjiazuEvent.toString());
			Intent mIntent = new Intent("IJIAZU_DEVICE_EVENT_CODE");
			// Forwards the event's status as eventType on the shared IJIAZU_DEVICE_EVENT_CODE
			// broadcast action.
			mIntent.putExtra("eventType", mIjiazuEvent.getStatus());
			IjiazuApp.getContext().sendBroadcast(mIntent);
		}

		@Override
		public void onBleStatus(int status) throws RemoteException {
			Log.d(TAG, "[ijiazu_debug]onBleStatus event "
					+ status);
			// Posts what = 302 with the boxed status as obj; receivers must match on 302 and cast
			// obj to Integer.
			if (handle != null) {
				final Message msg = new Message();
				msg.what = 302;
				msg.obj = status;
				handle.sendMessage(msg);
			}
		}
	}

	/**
	 * There is no null check on mIDeviceAPI here; the broad catch absorbs any exception, including
	 * one from a missing connection, and a null data array is skipped.
	 */
	public void writeSpecialData(byte[] data) {
		try {
			if (data != null) {
				mIDeviceAPI.writeSpecialData(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any exception, including a missing device interface, yields false.
	 */
	public boolean isBiJiaDevice() {
		boolean isBiJiaDevice = false;
		try {
			isBiJiaDevice = mIDeviceAPI.isBiJiaDevice();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isBiJiaDevice;
		
	}
}
