/*
 * Runs on the main looper after WechatReceiverController.play posts it. It either speaks the text,
 * or it stops once the same text has been repeated too often.
 */
package com.calviria.ijiazu.wechat.cache;

import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.model.TtsJokeData;
import com.calviria.ijiazu.speech.log.SpeechUtils;

 class TtsPlayTask implements Runnable {
		final WechatReceiverController controller;
		final String text;
		final boolean revoke;
		TtsPlayTask(WechatReceiverController controller, String text, boolean revoke)
		{
			this.controller = controller;
			this.text = text;
			this.revoke = revoke;
		}
		@Override
		public void run() {
	        // The count is read when the task runs, not when it was posted. Example: four plays of
	        // the same text give counts 0, 1, 2 and 3. Only the fourth sees 3 > 2, so it clears
	        // the repeat state and starts the 15-second close timer instead of speaking.
	        if (controller.repeatCount > 2) {
				SpeechUtils.log("[wechat_debug]WechatReciverController", " VoiceManager repeatCount aaa特殊= " + controller.repeatCount);
				controller.repeatCount = 0;
				controller.lastTtsText = null;
				controller.pendingText = null;
				controller.lastPlayedText = null;
				controller.startCloseStateViewTimer();
	        } else {
	            SpeechUtils.log("[wechat_debug]WechatReciverController", " VoiceManager play IjiazuJokeTTSData = " + text);
	            TtsJokeData ttsData = new TtsJokeData();
	            ttsData.autoResume = true;
	            ttsData.text = text;
	            // Only a revoke play attaches the listener, so only its cancellation returns
	            // control to speech input.
	            if (!revoke) {
				}else {
					ttsData.listener = controller.ttsListener;
		            SpeechUtils.log("[wechat_debug]WechatReciverController", " interval time text : " + text);
				}
	            VoiceManager.getInstance().pushData(ttsData);
	        }
		}
	}
