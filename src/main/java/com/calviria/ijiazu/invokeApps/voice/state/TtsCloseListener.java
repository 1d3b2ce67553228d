/*
 * Playback observer that closes the StateAction singleton's view with true when speech is
 * cancelled or fails. Start, completion and all-complete events only log. So a playback that
 * reports only completion leaves the view as it was.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class TtsCloseListener implements PlaybackObserver{
	final StateAction stateAction;

	TtsCloseListener(StateAction stateAction) {
		this.stateAction = stateAction;
	}

	@Override
	public void onStart2(int type, String uuid) {
		SpeechUtils.log("StateAction", " onStart ");
	}

	@Override
	public void onCancel2(int type, String uuid) {
		SpeechUtils.log("StateAction", " onComplete  close view");
		StateAction.getInstance().closeView(true);
	}

	@Override
	public void onError2(int type, String uuid) {
		SpeechUtils.log("StateAction", " onError ");
		StateAction.getInstance().closeView(true);
	}

	@Override
	public void onComplete2(int type, String uuid) {
		SpeechUtils.log("StateAction", " onCancel ");
	}

	@Override
	public void onAllComplete(int type) {
		SpeechUtils.log("StateAction", " onAllComplete ");
	}

}
