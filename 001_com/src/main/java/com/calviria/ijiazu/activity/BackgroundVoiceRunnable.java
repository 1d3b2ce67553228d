package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.invokeApps.voice.engine.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.wakeup.WakeUpAction;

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
			if (WakeUpAction.getInstance().isWakeUpActive())
				WakeUpAction.getInstance().startWakeUp();
			if (SpeechActionController.getInstance().voiceHearing)
				SpeechActionController.getInstance().invokeVoice(activity, 103, 300, null, true);
		}
	}
}
