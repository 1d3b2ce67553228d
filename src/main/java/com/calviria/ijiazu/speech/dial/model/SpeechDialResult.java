/*
 * Extends SpeechResult with the name, code and teleOperator strings of a dial request.
 * SpeechCallAnalyzer.parseDial sets each only when its slot is non-empty, and any field left unset
 * stays null.
 */
package com.calviria.ijiazu.speech.dial.model;

public class SpeechDialResult extends SpeechResult{
	
	private String jsonName;
	private String jsonCode;
	private String jsonTeleOperator;
	
	
	
	public String getJsonCode() {
		return jsonCode;
	}
	
	public String getJsonName() {
		return jsonName;
	}
	
	public void setJsonCode(String jsonCode) {
		this.jsonCode = jsonCode;
	}
	
	public void setJsonName(String jsonName) {
		this.jsonName = jsonName;
	}
	
	public void setJsonTeleOperator(String jsonTeleOperator) {
		this.jsonTeleOperator = jsonTeleOperator;
	}
	
}
