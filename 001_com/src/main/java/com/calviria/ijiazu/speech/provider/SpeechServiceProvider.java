package com.calviria.ijiazu.speech.provider;

import android.content.Context;

import com.calviria.ijiazu.speech.cloud.SpeechControl;
import com.calviria.ijiazu.speech.cloud.SpeechControllerImpl;
import com.calviria.ijiazu.speech.wakeup.WakeUpController;
import com.calviria.ijiazu.speech.wakeup.WakeUpControllerImpl;

public class SpeechServiceProvider {

	private Context context = null;
	private SpeechControl engine = null;
	private WakeUpController session = null;

	public SpeechServiceProvider(Context context) {
		this.context = context;
	}

	/**
	 * While engine is null, every call builds a new SpeechControllerImpl. Nothing here assigns
	 * engine, so each call returns a fresh object.
	 */
	public SpeechControl getEngine() {
		if (engine == null) {
			return new SpeechControllerImpl(context);
		}
		return engine;
	}

	/**
	 * This works like getEngine(): each call builds a new WakeUpControllerImpl because session is
	 * never assigned.
	 */
	public WakeUpController getSession() {
		if (session == null) {
			return new WakeUpControllerImpl(context);
		}
		return session;
	}
}
