/*
 * Contact result tagged with resultType 11 and service 1 by every constructor. It carries a list
 * of names, a map of names to lists, or a keyname. Each constructor sets at most one of these, and
 * keyname is set only through its setter.
 */
package com.calviria.ijiazu.speech.model;

import java.util.List;
import java.util.Map;

public class ContactInfo extends BaseSpeechResult {

	private List<String> contacts;
	/**
	 * The map values are raw List, so element types are unchecked and readers must cast.
	 */
	private Map<String, List> nameCode;	// 需要打电话的联系人
	private String keyname; // 需要打电话不存在的关键字

    public ContactInfo() {
        resultType = 11;
        service = 1;
    }

	public ContactInfo(List<String> contacts) {
		resultType = 11;
		this.contacts = contacts;
		service = 1;
	}
	
	public ContactInfo(Map<String, List> nameCode) {
		resultType = 11;
		this.nameCode = nameCode;
		service = 1;
	}

	public List<String> getContacts() {
		return contacts;
	}

	public void setContacts(List<String> contacts) {
		this.contacts = contacts;
	}

	public Map<String, List> getNameCode() {
		return nameCode;
	}

	public void setNameCode(Map<String, List> nameCode) {
		this.nameCode = nameCode;
	}

	public String getKeyname() {
		return keyname;
	}

	public void setKeyname(String keyname) {
		this.keyname = keyname;
	}

	
}
