/*
 * Playback observer that TtsPlayTask attaches to text played with revoke set. Only a cancellation
 * reacts: it hands control back to the speech controller, using the receiver's context.
 */
package com.calviria.ijiazu.wechat.cache;

import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.invokeApps.voice.engine.SpeechActionController;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class TtsCompleteListener implements PlaybackObserver {
	final WechatReceiverController controller ;
	 TtsCompleteListener(WechatReceiverController controller) {
		this.controller = controller;
	}
	@Override
	public void onCancel2(int dataId, String text) {
		SpeechUtils.log("[wechat_debug]WechatReciverController", " oncomplete txt = " + text);

		// Start, complete, error and all-complete are ignored; only this callback acts.
		SpeechActionController.getInstance().invokeVoice(controller.context, 101, 301, null, true);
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
	}
}
