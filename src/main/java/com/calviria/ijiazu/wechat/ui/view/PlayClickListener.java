/*
 * Handles a tap on the dialog's play button by logging an analytics event, requesting voice
 * playback through the shared speech controller, then running the dialog's down-press handling.
 */
package com.calviria.ijiazu.wechat.ui.view;

import android.view.View;

import com.calviria.ijiazu.invokeApps.voice.engine.SpeechActionController;
import com.calviria.ijiazu.util.AnalyticsUtil;

class PlayClickListener implements View.OnClickListener {
	final WechatNewMsgDialog dialog;

	PlayClickListener(WechatNewMsgDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtil.onEvent(dialog.hostContext, "收微信", "播放按钮");
		SpeechActionController.getInstance().invokeVoice(dialog.broadcastContext, 103, 300, null,
				true);
		// Runs only after the voice request has been issued.
		dialog.handleDownPressed();
	}
}
