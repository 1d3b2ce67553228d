/*
 * Chat listener for SpeechChatActivity. It passes each ChatMessage to sendChatMsg and ignores the
 * separate people and machine text callbacks.
 */
package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.invokeApps.voice.listener.ChatListener;
import com.calviria.ijiazu.invokeApps.voice.chat.ChatMessage;

class SpeechChatListener implements ChatListener {
	final SpeechChatActivity activity;

	SpeechChatListener(SpeechChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPeopleText(String str) {
	}

	@Override
	public void onMachineText(String str) {
	}

	@Override
	public void onChatMsg(ChatMessage msg) {
		activity.sendChatMsg(msg);

	}
}
