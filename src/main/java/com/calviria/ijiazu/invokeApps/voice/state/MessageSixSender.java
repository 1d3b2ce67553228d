/*
 * Sends an empty message 6 to StateAction's view handler and does nothing when that handler is
 * null.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

class MessageSixSender implements Runnable{
	final StateAction stateAction;

	MessageSixSender(StateAction stateAction) {
		this.stateAction = stateAction;
	}

	@Override
	public void run() {
		if(stateAction.viewHandler != null)
			stateAction.viewHandler.sendEmptyMessage(6);
	}

}
