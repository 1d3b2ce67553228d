/*
 * Answer-text result whose constructor tags it with resultType 14 and service 1231.
 */
package com.calviria.ijiazu.speech.model;

public class AnswerInfo extends BaseSpeechResult {

	private String answer;
	
	public AnswerInfo(String answer) {
		resultType = 14;
		this.answer = answer;
		service = 1231;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
