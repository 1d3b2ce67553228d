/*
 * Listener for the background new-message prompt pushed by receiveWechatMsg. It acts only in
 * onCancel2 and ignores every other callback.
 */
package com.calviria.ijiazu.wechat.callback;

import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.invokeApps.voice.engine.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.log.SpeechUtils;

/**
 * Starts voice interaction once the background new-message prompt has been played
 * 
 */
class WechatPlayCompleteListener implements PlaybackObserver {

	final WechatMsgServiceImpl owner;

	WechatPlayCompleteListener(WechatMsgServiceImpl parent) {
		owner = parent;

	}

	@Override
	public void onStart2(int voiceSource, String result) {
	}

	@Override
	public void onComplete2(int voiceSource, String result) {
	}

	@Override
	public void onCancel2(int voicesource, String result) {

		SpeechUtils.log(WechatMsgServiceImpl.TAG, "mListener onComplete...txt " + result);

		// Setting currentService to 5 before invoking voice also stops further background prompts,
		// since receiveWechatMsg only prompts while currentService is 0.
		StateAction.currentService = 5;
		SpeechActionController.getInstance().invokeVoice(owner.context, 101, 301, null, true);
	}

	@Override
	public void onError2(int voicesource, String result) {
	}

	@Override
	public void onAllComplete(int voicesource) {
	}
}
