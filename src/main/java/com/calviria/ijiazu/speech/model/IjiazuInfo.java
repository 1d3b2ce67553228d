/*
 * Wraps an IflyOperation under resultType 16. Only the one-argument constructor sets service to
 * 150; the no-argument one keeps the base default of 90.
 */
package com.calviria.ijiazu.speech.model;

import com.calviria.ijiazu.speech.constant.IflyOperation;

public class IjiazuInfo extends BaseSpeechResult {

	private IflyOperation operation;
	
	public IjiazuInfo() {
		resultType = 16;
	}
	
	public IjiazuInfo(IflyOperation operation) {
		resultType = 16;
		this.operation = operation;
		service = 150;
	}

	public IflyOperation getOperation() {
		return operation;
	}

	public void setOperation(IflyOperation operation) {
		this.operation = operation;
	}
}
