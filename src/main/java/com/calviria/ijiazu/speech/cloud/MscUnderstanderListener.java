/*
 * Relays the SDK's voice-understanding callbacks to owner.resultHandler and updates SpeechStatus
 * at begin, at end and on generic errors. Final results are parsed by owner.analyzeMscResult, and
 * certain error codes are spoken as a TTS prompt instead of cancelling.
 */
package com.calviria.ijiazu.speech.cloud;

import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class MscUnderstanderListener implements SpeechUnderstanderListener {
	final MscSpeechUnderstand owner;

	MscUnderstanderListener(MscSpeechUnderstand owner) {
		this.owner = owner;
	}

	@Override
	public void onBeginOfSpeech() {
		owner.resultHandler.onBegin();
		SpeechStatus.setSpeechStatus(312);
	}

	@Override
	public void onEndOfSpeech() {
		owner.resultHandler.onEnd();
		SpeechStatus.setSpeechStatus(313);
	}

	/**
	 * Codes 10114 and 10214 play the str_scene_navi_network_notwork prompt and 20006 plays
	 * str_voice_mic_eror. Those paths neither change the status nor call onCancel. Any other code
	 * sets status 311 and calls onCancel.
	 */
	@Override
	public void onError(SpeechError error) {
			SpeechUtils.log("MscSpeechUnderstand",
					"SpeechActionController-------------onError-----------------"
							+ error.toString());
		if (error != null
				&& (error.getErrorCode() == 10114 || error
						.getErrorCode() == 10214)) {
			String error_network = IjiazuApp.getContext().getString(
					R.string.str_scene_navi_network_notwork);
			StateAction.getInstance().playTts(error_network, false);
		} else if (error != null && error.getErrorCode()==20006	) {
			String error_NoMicro = IjiazuApp.getContext().getString(
					R.string.str_voice_mic_eror);
			StateAction.getInstance().playTts(error_NoMicro, false);
		}
		else {
			SpeechStatus.setSpeechStatus(311);
			owner.resultHandler.onCancel();
		}

	}

	@Override
	public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
	}

	/**
	 * onNlpResult runs for every result, but while owner.interacting is true it gets empty text
	 * instead of the extracted text. Only a non-empty result string clears resultPending and
	 * reaches analyzeMscResult.
	 */
	@Override
	public void onResult(UnderstanderResult result) {
		SpeechUtils.log("MscSpeechUnderstand",
				"---------aaaaaaa--------" + result.getResultString());
		SpeechUtils.log("MscSpeechUnderstand",
				"---------isInteract--------" + owner.interacting);
		String text = "";
		if (result != null && !owner.interacting) {
			text = SpeechUtils.extractText(result.getResultString());
		}
		owner.resultHandler.onNlpResult(text, result.getResultString());
		if (result != null && !TextUtils.isEmpty(result.getResultString())) {
			owner.resultPending = false;
			SpeechUtils.log("MscSpeechUnderstand",
					"-------------result.getResultString()-----------"
							+ result.getResultString());
			owner.analyzeMscResult(result.getResultString());
		}

	}

	@Override
	public void onVolumeChanged(int arg0) {
		owner.resultHandler.onSpeechVolumeChange(arg0);
	}
}
