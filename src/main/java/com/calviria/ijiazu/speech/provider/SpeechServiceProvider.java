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
	 * While engine is null, a call builds a new SpeechControllerImpl. It is stored in engine, so
	 * later calls return the same object.
	 */
	public SpeechControl getEngine() {
		if (engine == null) {
			engine = new SpeechControllerImpl(context);
		}
		return engine;
	}

	/**
	 * This works like getEngine(): the first call builds a WakeUpControllerImpl and stores it in
	 * session.
	 */
	public WakeUpController getSession() {
		if (session == null) {
			session = new WakeUpControllerImpl(context);
		}
		return session;
	}
}
