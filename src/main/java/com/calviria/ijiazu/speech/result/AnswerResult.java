/*
 * Result holding an answer string; it sets kind 14 and service 1231, the same number as
 * SpeechIntent.ANSWER's code.
 */
package com.calviria.ijiazu.speech.result;

public class AnswerResult extends SpeechResult{
	private String answer;
	
	
	public AnswerResult(String answer) {
		super();
		this.kind= 14;
		this.answer = answer;
		this.service = 1231;
		
	}
	
	
	public String getAnswer() {
		return answer;
	}


	public void setAnswer(String answer) {
		this.answer = answer;
	}
		
}
