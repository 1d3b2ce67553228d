/*
 * Stops wake-up listening through WakeUpAction only when all three conditions hold: the app is in
 * the foreground, SpeechActionController reports no voice input, and isWaking returns false.
 * Otherwise it does nothing.
 */
package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.wakeup.WakeUpAction;

class ForegroundVoiceRunnable implements Runnable {
	final BaseActivity activity; // pointer to BaseActivity.this

	ForegroundVoiceRunnable(BaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if ((BaseActivity.isAppForeground) && (!SpeechActionController.getSpeechActionController().isVoiceHearing) && (!WakeUpAction.getWakeUpAction().isWaking()))
			WakeUpAction.getWakeUpAction().stopWakeUp();
	}
}
