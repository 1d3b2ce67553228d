/*
 * Front for the two understanding engines. initSpeech fetches both and initialises the voice one.
 * Voice calls go to mscEngine, while analyzeText goes only to textEngine. Stop, cancel and release
 * set SpeechStatus back to idle after the engines are told. Both engine fields stay null until
 * initSpeech, so every engine call is guarded.
 */
package com.calviria.ijiazu.speech.understand;

import android.content.Context;

import com.calviria.ijiazu.speech.cloud.SpeechStatus;
import com.calviria.ijiazu.speech.constant.SpeechConst;
import com.calviria.ijiazu.speech.listener.ISpeechResultListener;
import com.calviria.ijiazu.speech.listener.ISpeechUnderstandListener;

/**
 * Holds both engines: the iFlytek understander for voice and the USC pass for text. Before init,
 * every call only updates SpeechStatus.
 */
public class SpeechControllerImpl implements SpeechController {

	ISpeechUnderstand mscEngine = null;

	ISpeechUnderstand textEngine = null;

	private Context context;

	public SpeechControllerImpl(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void initSpeech(ISpeechUnderstandListener understandListener, ISpeechResultListener resultListener) {
		// MscSpeechUnderstand.onSpeechInit also initialises the USC pass with these listeners.
		mscEngine = MscSpeechUnderstand.getMscSpeechUnderstand(context);
		mscEngine.onSpeechInit(understandListener, resultListener);
		// This is the shared USC singleton; its listeners are not set here.
		textEngine = UscSpeechUnderstand.getUscSpeechUnderstand(context);
	}

	@Override
	public void startSpeech() {
		// Set before the engine checks the network, so it reads 312 even when no session starts.
		SpeechStatus.setSpeechStatus(SpeechConst.SPEECH_STATUS_HEARING);
		if (mscEngine != null) {
			// Passes null text, as a voice session has no text argument.
			mscEngine.onSpeechStart(null);
		}
	}

	@Override
	public void analyzeText(String text) {
		// Before initSpeech this does nothing, and it never touches SpeechStatus.
		if (textEngine != null) {
			textEngine.onSpeechStart(text);
		}
	}

	@Override
	public void stopSpeech() {
		if (mscEngine != null) {
			mscEngine.onSpeechStop();
		}
		// Set even when no engine exists, so the status always ends idle.
		SpeechStatus.setSpeechStatus(SpeechConst.SPEECH_STATUS_IDEL);
	}

	@Override
	public void cancelSpeech() {
		// Voice is cancelled before text, and the status ends at 311.
		cancelMscSpeech();
		if (textEngine != null) {
			textEngine.onSpeechCancel();
		}
		SpeechStatus.setSpeechStatus(SpeechConst.SPEECH_STATUS_IDEL);
	}

	@Override
	public void cancelMscSpeech() {
		if (mscEngine != null) {
			mscEngine.onSpeechCancel();
		}
	}

	@Override
	public void releaseSpeech() {
		if (mscEngine != null) {
			mscEngine.onSpeechRelease();
		}
		if (textEngine != null) {
			textEngine.onSpeechRelease();
		}
		SpeechStatus.setSpeechStatus(SpeechConst.SPEECH_STATUS_IDEL);
	}
}
