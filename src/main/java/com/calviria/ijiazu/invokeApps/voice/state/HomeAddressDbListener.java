/*
 * Handles the home-address database lookup for StateAction. The result is logged, and a non-null
 * result closes the view with false. A failure shows the view on the activity captured at
 * construction, and onSuccess does nothing, so only onResult and onFail change the view.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import android.app.Activity;

import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class HomeAddressDbListener implements IDBListener{
	final StateAction stateAction;
	final Activity activity;

	HomeAddressDbListener(StateAction stateAction, Activity activity) {
		this.stateAction = stateAction;
		this.activity = activity;
	}

	@Override
	public void onResult(Object obj, int retCode, String exceptionMsg) {
		SpeechUtils.log("StateAction", " getHomeAddress onResult resutl:"+obj);
		if(obj!=null){
			stateAction.closeView(false);
        }
	}

	@Override
	public void onSuccess() {
		
	}

	@Override
	public void onFail() {
		stateAction.showView(activity);
	}
}
