package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.wakeup.WakeUpAction;

class BackgroundVoiceRunnable implements Runnable {
	final BaseActivity activity; // pointer to BaseActivity.this

	BackgroundVoiceRunnable(BaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// Acts only when the app is in the background. It restarts wake-up if it was listening and
		// cancels a voice input still open (operation 103).
		if (!BaseActivity.isAppForeground) {
			if (WakeUpAction.getWakeUpAction().isWaking())
				WakeUpAction.getWakeUpAction().startWakeUp();
			if (SpeechActionController.getSpeechActionController().isVoiceHearing)
				SpeechActionController.getSpeechActionController().Controller(activity, 103, 300, null, true);
		}
	}
}
