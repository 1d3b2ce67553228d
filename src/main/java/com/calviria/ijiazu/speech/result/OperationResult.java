/*
 * Result carrying one SpeechIntent, with kind 16.
 */
package com.calviria.ijiazu.speech.result;

import com.calviria.ijiazu.speech.type.SpeechIntent;

public class OperationResult extends SpeechResult{

	private SpeechIntent operation;
	
	/**
	 * Service stays at 90 from SpeechResult(), and operation stays null until setOperation is
	 * called.
	 */
	public OperationResult() {
		super();
		this.kind = 16;
	}
	
	
	/**
	 * Service 150 equals the code of DomainType.IJIAZU.
	 */
	public OperationResult(SpeechIntent operation) {
		super();
		this.kind = 16;
		this.operation = operation;
		this.service = 150;
	}

	public SpeechIntent getOperation() {
		return operation;
	}

	public void setOperation(SpeechIntent operation) {
		this.operation = operation;
	}
	
	
}
