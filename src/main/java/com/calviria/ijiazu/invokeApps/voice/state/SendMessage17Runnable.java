/*
 * Sends empty message 17 to StateAction's view handler and sets the shared step to 11, and does
 * neither when the handler is null.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

class SendMessage17Runnable implements Runnable{
	final StateAction stateAction;

	SendMessage17Runnable(StateAction stateAction) {
		this.stateAction = stateAction;
	}

	@Override
	public void run() {
		if(stateAction.viewHandler != null){
			stateAction.viewHandler.sendEmptyMessage(17);
			StateAction.currentStep = 11;
			}
	}

}
