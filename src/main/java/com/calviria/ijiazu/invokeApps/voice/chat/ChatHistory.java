/*
 * Keeps one process-wide, in-memory list of chat messages that is shared through getInstance.
 */
package com.calviria.ijiazu.invokeApps.voice.chat;

import com.calviria.ijiazu.invokeApps.voice.listener.ChatListener;

import java.util.ArrayList;
import java.util.List;

public class ChatHistory {

	private final static ChatHistory instance = new ChatHistory();

	private List<ChatMessage> messages = new ArrayList<ChatMessage>();

	private ChatHistory() {
	}

	public static ChatHistory getInstance() {
		return instance;
	}

	/**
	 * Appends first and then notifies the listener, so the listener sees the message already
	 * stored; a null listener only skips the notification.
	 */
	public void addMessage(ChatListener listener, ChatMessage message) {
		if (messages != null) {
			messages.add(message);
			if (listener != null) {
				listener.onChatMsg(message);
			}
		}
	}

	public List<ChatMessage> getMessages() {
		// Callers must handle null rather than an empty list; a non-empty result is the shared
		// list itself, not a copy.
		return ((messages != null && messages.size() > 0) ? messages : null);
	}
}
