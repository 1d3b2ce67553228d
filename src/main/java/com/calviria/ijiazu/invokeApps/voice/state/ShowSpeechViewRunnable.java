/*
 * Shows an existing, hidden state view on the shared current activity, then sends message 34 and
 * sets step 11. Without a view handler it closes the view with true instead. A null stateView is
 * not created here.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

class ShowSpeechViewRunnable implements Runnable{
	final StateAction stateAction;

	ShowSpeechViewRunnable(StateAction stateAction) {
		this.stateAction = stateAction;
	}

	@Override
	public void run() {
		if(stateAction.stateView != null){
			if(!stateAction.stateView.isShowing()){
				stateAction.stateView.show(StateAction.currentActivity);
			}
		}
		if(stateAction.viewHandler != null){
			stateAction.viewHandler.sendEmptyMessage(34);
			StateAction.currentStep = 11;
		}else{
			stateAction.closeView(true);
		}
	}
	
}
