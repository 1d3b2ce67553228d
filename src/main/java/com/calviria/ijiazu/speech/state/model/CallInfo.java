/*
 * Adds the three slot strings from a dial result. CallController fills each one only when its slot
 * is non-empty, so a null means the slot was absent or empty.
 */
package com.calviria.ijiazu.speech.state.model;

public class CallInfo extends BaseInfo{

	private String jsonCode;
    
	private String jsonName;
    
	private String jsonTeleOperator;

	public String getJsonCode() {
		return jsonCode;
	}

	public void setJsonCode(String jsonCode) {
		this.jsonCode = jsonCode;
	}

	public String getJsonName() {
		return jsonName;
	}

	public void setJsonName(String jsonName) {
		this.jsonName = jsonName;
	}

	public String getJsonTeleOperator() {
		return jsonTeleOperator;
	}

	public void setJsonTeleOperator(String jsonTeleOperator) {
		this.jsonTeleOperator = jsonTeleOperator;
	}
    
    
}
