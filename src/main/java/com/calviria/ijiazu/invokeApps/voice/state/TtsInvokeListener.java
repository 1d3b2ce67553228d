/*
 * Playback observer that, when speech is cancelled, starts StateAction's auto-close timer and asks
 * SpeechActionController to invoke voice again. An error closes the singleton's view with true,
 * while start, complete and all-complete events only log.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import android.content.Context;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.invokeApps.voice.engine.SpeechActionController;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class TtsInvokeListener implements PlaybackObserver{
	final StateAction stateAction;

	TtsInvokeListener(StateAction stateAction) {
		this.stateAction = stateAction;
	}

	@Override
	public void onStart2(int type, String uuid) {
		SpeechUtils.log("StateAction", "TTS_LISTENER onStart ");
	}

	@Override
	public void onCancel2(int type, String uuid) {
		stateAction.startCloseStateViewTimer();
		SpeechUtils.log("StateAction", " onComplete invokeee interval time isFirst : "+stateAction.isFirstInvoke);
		SpeechUtils.log("StateAction", " onComplete invokeee interval time txt : "+uuid);
		SpeechUtils.log("StateAction"," invokeee onComplete ");
		SpeechUtils.log("StateAction", "SpeechAction IVoiceManagerSoundListener listener  ");
		// Prefers the running IjiazuActivity instance as the context and falls back to the
		// application context when that instance is null.
		Context mContext = null;
		if(IjiazuActivity.instance==null){
			mContext = IjiazuApp.getContext();
		}else{
			mContext = IjiazuActivity.instance;
		}
		SpeechActionController speechActionController=SpeechActionController.getInstance();
		// This runs after the close timer has been started, so the timer is already running while
		// voice input is invoked.
		speechActionController.invokeVoice(mContext, 101, 301, null, true);
	}

	@Override
	public void onError2(int type, String uuid) {
		SpeechUtils.log("StateAction", "TTS_LISTENER onError ");
		StateAction.getInstance().closeView(true);
	}

	@Override
	public void onComplete2(int type, String uuid) {
		SpeechUtils.log("StateAction", "TTS_LISTENER onCancel ");
	}

	@Override
	public void onAllComplete(int type) {
		SpeechUtils.log("StateAction", "TTS_LISTENER onAllComplete ");
	}

}
