/*
 * Playback observer for the message controller. Its only effect is to reset the global voice state
 * once all queued items have finished.
 */
package com.calviria.ijiazu.wechat.cache;

import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class VoiceStateListener implements PlaybackObserver {
	final WechatMsgController controller;
	VoiceStateListener(WechatMsgController controller)
	{
		this.controller = controller;
	}
	@Override
	public void onCancel2(int dataId, String text) {
	}

	@Override
	public void onStart2(int dataId, String text) {
		
		
	}

	@Override
	public void onComplete2(int dataId, String text) {
		
	}

	@Override
	public void onError2(int dataId, String text) {
		
	}

	@Override
	public void onAllComplete(int dataId) {
		SpeechUtils.log("[wechat_debug]WechatMsgController", "onAllComplete StateAction.currentService = " + StateAction.currentService);



		// Service 0 and step 10 are the same reset values that WechatReceiverController.clearData
		// writes.
		StateAction.currentService = 0;
		StateAction.currentStep = 10;
	}
}
