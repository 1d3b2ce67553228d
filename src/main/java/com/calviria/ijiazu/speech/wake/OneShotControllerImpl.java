/*
 * Adapts OneShotManage to the WakeUpController interface and forwards each call while the manager
 * exists. Initialising stores the listener, creates the engines and starts building the grammar,
 * and a successful build then starts listening on its own. isWaking always reports false.
 */
package com.calviria.ijiazu.speech.wake;

import android.content.Context;

import com.calviria.ijiazu.speech.listener.IWakeUpListener;

public class OneShotControllerImpl implements WakeUpController {
	private Context context;
	OneShotManage oneShotManage;

	public OneShotControllerImpl(Context context) {
		oneShotManage = new OneShotManage(context);
		this.context = context;
	}

	@Override
	public void initWakeUpEngine(IWakeUpListener wakeUpListener) {
		if (oneShotManage != null) {
			oneShotManage.wakeUpListener = wakeUpListener;
			oneShotManage.initOneShot();
			oneShotManage.startWakeUpListening();
		}
	}

	@Override
	public void startWakeUpEngine() {
		if (oneShotManage != null) {
			oneShotManage.startOnShot(101);
		}
	}

	@Override
	public void stopWakeUpEngine() {
		if (oneShotManage != null) {
			oneShotManage.stopWakeUp();
		}
	}

	@Override
	public void releaseWakeUpEngine() {
		if (oneShotManage != null) {
			oneShotManage.destroyWakeUpEngine();
		}
	}

	@Override
	public boolean isWaking() {
		return false;
	}

}
