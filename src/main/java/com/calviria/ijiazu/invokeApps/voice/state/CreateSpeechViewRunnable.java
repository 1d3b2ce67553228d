/*
 * Takes the StateView singleton into StateAction's stateView field only when that field is null.
 * It then shows the view on the given activity only if it is not already showing, so a second run
 * does not show it again.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import android.app.Activity;

import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;

class CreateSpeechViewRunnable implements Runnable{
	final StateAction stateAction;
	final Activity activity;

	CreateSpeechViewRunnable(StateAction stateAction, Activity activity) {
		this.stateAction = stateAction;
		this.activity = activity;
	}

	@Override
	public void run() {
		if(stateAction.stateView == null){
			stateAction.stateView = StateView.getInstance();
		}
		if(!stateAction.stateView.isShowing()){
			stateAction.stateView.show(activity);
		}

	}

}
