/*
 * Receives chat events: ChatHistory.addMessage calls onChatMsg right after appending, while the
 * two text callbacks each carry one answer string.
 */
package com.calviria.ijiazu.invokeApps.voice.listener;

import com.calviria.ijiazu.invokeApps.voice.chat.ChatMessage;

public interface ChatListener {

	public void onChatMsg(ChatMessage chatMessage);

	public void onPeopleText(String answer);

	public void onMachineText(String answer);
}
