/*
 * Wraps a caller's PlaybackObserver for one queued WeChat message. When playback starts with text
 * equal to the message content, it marks the message read in the in-memory table and through
 * WechatDataApi. It then forwards each event to otherListener. A cancel on the item flagged isLast
 * also runs onAllComplete, which notifies WechatMsgController for the sender and records an
 * analytics event. WechatMsgServiceImpl sets msg, otherListener and isLast after construction,
 * before pushing the item to VoiceManager.
 */
package com.calviria.ijiazu.wechat.callback;

import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.wechat.cache.WechatMsgController;
import com.calviria.ijiazu.wechat.data.WechatMsgModel;
import com.calviria.ijiazu.wechat.util.WechatAnalytics;

class WechatMsgPlayListener implements PlaybackObserver {

	final WechatMsgServiceImpl owner;
	public PlaybackObserver otherListener;
	public WechatMsgModel msg;
	/**
	 * True only for the final item a request queues; onCancel2 uses it to report the whole batch
	 * as finished.
	 */
	public boolean isLast = false;

	WechatMsgPlayListener(WechatMsgServiceImpl parent) {
		owner = parent;
		isLast = false;

	}

	@Override
	public void onStart2(int voiceSource, String result) {
		VoiceLog.printLog("微信消息开始读取A:" + result);
		if (msg != null) {
			// Marking depends on an exact match between the started text and the stored content,
			// so a listener only marks its own message even if it receives events for other text.
			if (msg.content.equals(result)) {

				SpeechUtils.log(
						WechatMsgServiceImpl.TAG, "onStart updateWechatMsg");
				VoiceLog.printLog("微信消息开始读取B:" + result);
				msg.status = WechatMsgModel.READ;
				owner.updateWechatMsg(msg);
				owner.setMsgReaded(msg.msgId);

			}
		}

		VoiceLog.printLog("MyVoiceManagerSoundListener onStart otherListener.onStart A"
				+ result);

		// Both branches forward the start event the same way, so otherListener is told whether or
		// not a message is attached.
		if (msg == null) {
			if (otherListener != null) {
				VoiceLog.printLog("MyVoiceManagerSoundListener onStart otherListener.onStart B"
						+ result);
				otherListener.onStart2(voiceSource, result);
			}
		} else {
			VoiceLog.printLog("MyVoiceManagerSoundListener msg == null");
			if (null != otherListener) {
				VoiceLog.printLog("MyVoiceManagerSoundListener onStart otherListener.onStart AAA "
						+ result);
				otherListener.onStart2(voiceSource, result);
			}

			
		}

		
		

	}

	@Override
	public void onComplete2(int voiceSource, String result) {

		if (otherListener != null) {
			otherListener.onComplete2(voiceSource, result);
		}
	}

	@Override
	public void onCancel2(int voicesource, String result) {
		VoiceLog.printLog("MyVoiceManagerSoundListener onComplete " + result);
		if (null != otherListener) {
			otherListener.onCancel2(voicesource, result);
		}
		// Batch completion is driven from onCancel2 on the last item, not from onComplete2, so the
		// caller's onAllComplete fires once per request.
		if (isLast) {
			onAllComplete(voicesource);
		}
	}

	@Override
	public void onError2(int voicesource, String result) {

		if (otherListener != null) {
			otherListener.onError2(voicesource, result);
		}
	}

	@Override
	public void onAllComplete(int voicesource) {
		VoiceLog.printLog("MyVoiceManagerSoundListener onStart otherListener.onAllComplete AAA  otherListener = "+otherListener);
		if (otherListener != null) {

			otherListener.onAllComplete(voicesource);
			VoiceLog.printLog("MyVoiceManagerSoundListener onStart otherListener.onAllComplete bbbbbb ");
		}
		if (msg != null) {
			FoUtil.printLog("onAllComplete send WechatMsgController.ACTION_WXMSG_UI_PLAYFINISH fromUserId:"+ msg.fromUserId);
			// Lets the UI react to the finished playback for this sender.
			WechatMsgController.getInstance().checkUiAction("com.weixin.wxmsg.ui.playfinish", msg.fromUserId);

		} else {
			FoUtil.printLog("onAllComplete Msg is null");
		}
		WechatAnalytics.onEvent("WECHAT_ANALYZE_PLAY_FINISH");

	}
}
