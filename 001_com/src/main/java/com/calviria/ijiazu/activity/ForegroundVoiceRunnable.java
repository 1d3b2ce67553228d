package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.wakeup.WakeUpAction;
import com.calviria.ijiazu.util.FoPreference;

class ForegroundVoiceRunnable implements Runnable {
	final BaseActivity activity; // pointer to BaseActivity.this

	ForegroundVoiceRunnable(BaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// Does nothing unless the app is in the foreground and no voice input is in progress.
		if ((BaseActivity.isAppForeground) && (!SpeechActionController.getSpeechActionController().isVoiceHearing) && (!FoPreference.getBoolean("wakeup_status", false)))
			WakeUpAction.getWakeUpAction().stopWakeUp();
	}
}
