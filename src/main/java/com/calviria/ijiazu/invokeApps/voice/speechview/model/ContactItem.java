/*
 * Contact list entry with a name and phone number; each constructor sets type to 1.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview.model;

public class ContactItem extends VoiceItem {
	public String number;
	public String name;

	/**
	 * name and number stay null until they are set.
	 */
	public ContactItem() {
		this.type = 1;
	}

	public ContactItem(String name, String number) {
		this.name = name;
		this.number = number;
		this.type = 1;
	}


	public String getNumber() {
		return number;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
