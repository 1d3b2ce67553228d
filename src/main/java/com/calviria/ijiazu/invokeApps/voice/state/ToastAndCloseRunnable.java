/*
 * Passes the stored text to FoUtil.callPhoneDirect with the application context, then closes the
 * state view with true, always in that order.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.util.FoUtil;

class ToastAndCloseRunnable implements Runnable{
	final StateAction stateAction;
	final String text;

	ToastAndCloseRunnable(StateAction stateAction, String text) {
		this.stateAction = stateAction;
		this.text = text;
	}

	@Override
	public void run() {
		FoUtil.callPhoneDirect(IjiazuApp.getContext(), text);
		stateAction.closeView(true);
	}

}
