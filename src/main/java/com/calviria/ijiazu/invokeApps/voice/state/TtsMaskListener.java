/*
 * Reacts to playback events for a prompt. A cancel re-triggers voice invocation through the
 * SpeechActionController singleton, an error closes the state view, and the start, completion and
 * all-complete callbacks only log. Context comes from the live activity when one exists.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import android.content.Context;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.invokeApps.voice.engine.SpeechActionController;
import com.calviria.ijiazu.speech.log.SpeechUtils;

/**
 * Same flow as TtsInvokeListener, but onCancel2 re-invokes with 300 instead of 301 and does not
 * start the close timer.
 */
class TtsMaskListener implements PlaybackObserver{
	final StateAction stateAction;

	TtsMaskListener(StateAction stateAction) {
		this.stateAction = stateAction;
	}

	@Override
	public void onStart2(int type, String uuid) {
		SpeechUtils.log("StateAction", " onStart ");
	}

	@Override
	public void onCancel2(int type, String uuid) {
		SpeechUtils.log("StateAction", " onComplete ");
		SpeechUtils.log("StateAction", "SpeechAction IVoiceManagerSoundListener  maskListener ");
		Context mContext = null;
		// Prefers the live activity and falls back to the application context.
		if(IjiazuActivity.instance==null){
			mContext = IjiazuApp.getContext();
		}else{
			mContext = IjiazuActivity.instance;
		}
		// Because no close timer is started first, nothing in this listener closes the view if
		// this invocation fails to move the flow on.
		SpeechActionController.getInstance().invokeVoice(mContext, 101, 300, null, true);

	}

	@Override
	public void onError2(int type, String uuid) {
		SpeechUtils.log("StateAction", " onError ");
		// Closes through StateAction.getInstance() rather than the stateAction given to the
		// constructor, so it acts on whichever instance the singleton holds.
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
