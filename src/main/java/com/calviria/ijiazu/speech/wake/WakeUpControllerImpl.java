/*
 * Adapts WakeUpManage to WakeUpController. The manager is built in the constructor, and each
 * lifecycle call is passed through only while it is non-null. isWaking reads the manager's
 * isWaking field and falls back to false.
 */
package com.calviria.ijiazu.speech.wake;

import android.content.Context;
import android.util.Log;

import com.calviria.ijiazu.speech.listener.IWakeUpListener;

public class WakeUpControllerImpl implements WakeUpController {
	private static String TAG = "WakeUpControllerImpl";
	private Context context;
	/**
	 * Created once per controller; every method checks it for null and does nothing without it.
	 */
	private WakeUpManage wakeUpManage;

	public WakeUpControllerImpl(Context ctx) {
		this.context = ctx;
		wakeUpManage = new WakeUpManage(context);
	}

	@Override
	public boolean isWaking() {
		return wakeUpManage != null ? wakeUpManage.isWaking : false;
	}

	@Override
	public void initWakeUpEngine(IWakeUpListener wakeUpListener) {
		Log.d(TAG, "initWakeUpEngine");
		if (wakeUpManage != null) {
			wakeUpManage.initWakeUp(wakeUpListener);
		}
	}

	@Override
	public void startWakeUpEngine() {

		if (wakeUpManage != null) {

			wakeUpManage.startWake();
		}

	}

	@Override
	public void stopWakeUpEngine() {
		if (wakeUpManage != null) {
			wakeUpManage.stopWake();
		}
	}

	@Override
	public void releaseWakeUpEngine() {
		if (wakeUpManage != null) {
			wakeUpManage.destoryWake();
		}
	}
}
