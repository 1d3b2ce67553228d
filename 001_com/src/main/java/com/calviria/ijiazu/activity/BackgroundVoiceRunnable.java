package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.wakeup.WakeUpAction;
import com.calviria.ijiazu.util.FoPreference;

class BackgroundVoiceRunnable implements Runnable {
	final BaseActivity activity; // pointer to BaseActivity.this

	BackgroundVoiceRunnable(BaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// Acts only when the app is in the background. It restarts wake-up and reopens voice input
		// if each was active.
		if (!BaseActivity.isAppForeground) {
			if (FoPreference.getBoolean("wakeup_status", false))
				WakeUpAction.getWakeUpAction().startWakeUp();
			if (SpeechActionController.getSpeechActionController().isVoiceHearing)
				SpeechActionController.getSpeechActionController().Controller(activity, 103, 300, null, true);
		}
	}
}
