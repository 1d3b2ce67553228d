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
	 * Nothing assigns instance, so each call builds a new SpeechControllerImpl; callers must keep
	 * their own reference to reuse one.
	 */
	public SpeechController getSpeechControllerInstance() {
		if (instance == null) {
			return new SpeechControllerImpl(ctx);
		}
		return instance;
	}

	/**
	 * The same holds for wakeUpInstance: every call returns a fresh WakeUpControllerImpl.
	 */
	public WakeUpController getWakeUpControllerInstance() {
		if (wakeUpInstance == null) {
			return new WakeUpControllerImpl(ctx);
		}
		return wakeUpInstance;
	}
	
}
