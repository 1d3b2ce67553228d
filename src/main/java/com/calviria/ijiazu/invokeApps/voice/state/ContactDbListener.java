/*
 * Reacts to a contact database query for StateAction. A non-null result closes the view with
 * false, a failure shows the view again on the stored activity, and onSuccess does nothing.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import android.app.Activity;

import com.calviria.ijiazu.db.IDBListener;

class ContactDbListener implements IDBListener{
	final StateAction stateAction;
	final Activity activity;

	ContactDbListener(StateAction stateAction, Activity activity) {
		this.stateAction = stateAction;
		this.activity = activity;
	}

	@Override
	public void onResult(Object obj, int retCode, String exceptionMsg) {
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
