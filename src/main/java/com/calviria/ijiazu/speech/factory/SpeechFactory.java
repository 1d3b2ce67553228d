package com.calviria.ijiazu.speech.factory;

import android.content.Context;

import com.calviria.ijiazu.speech.understand.SpeechController;
import com.calviria.ijiazu.speech.understand.SpeechControllerImpl;
import com.calviria.ijiazu.speech.wake.WakeUpController;
import com.calviria.ijiazu.speech.wake.WakeUpControllerImpl;

public class SpeechFactory {

	private Context ctx = null;
	private SpeechController instance = null;
	private WakeUpController wakeUpInstance = null;
	
	public SpeechFactory(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * While instance is null, a call builds a new SpeechControllerImpl. It is stored in instance,
	 * so later calls return the same object.
	 */
	public SpeechController getSpeechControllerInstance() {
		if (instance == null) {
			instance = new SpeechControllerImpl(ctx);
		}
		return instance;
	}

	/**
	 * The same holds for wakeUpInstance: the first call builds a WakeUpControllerImpl and stores it.
	 */
	public WakeUpController getWakeUpControllerInstance() {
		if (wakeUpInstance == null) {
			wakeUpInstance = new WakeUpControllerImpl(ctx);
		}
		return wakeUpInstance;
	}
	
}
