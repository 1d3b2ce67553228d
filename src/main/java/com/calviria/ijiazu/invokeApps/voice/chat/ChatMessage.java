/*
 * Holds one chat entry. ChatAdapter reads only its text and msgType: the default true selects the
 * left row layout and false selects the right one.
 */
package com.calviria.ijiazu.invokeApps.voice.chat;

public class ChatMessage {

	private String name;
	/** the chat content **/
	private String message;
	/** time **/
	private String date;
	/** what is speaked **/
	private String speak;
	private boolean msgType = true;

	public String getMessage() {
		return message;
	}

	public boolean isMsgType() {
		return msgType;
	}

	/**
	 * Returns the same value as isMsgType under a second accessor name.
	 */
	public boolean getMsgType() {
		return msgType;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** what is speaked **/
	public void setSpeak(String speak) {
		this.speak = speak;
	}

}
