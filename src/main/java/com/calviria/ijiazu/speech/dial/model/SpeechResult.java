/*
 * Mutable holder for one understanding outcome, written through setters. Its fields are protected
 * so that subclasses such as SpeechDialResult reach them directly.
 */
package com.calviria.ijiazu.speech.dial.model;

public class SpeechResult {
	protected boolean flag;
	protected String mscText;
	protected String uscText;
	protected int service;
	protected boolean empty;
	protected int engineType;
	/**
	 * Only codeType gets an explicit starting value; the other fields take Java defaults of false,
	 * null or 0.
	 */
	protected int codeType = 0;
	protected int resultType;
	protected int operation;

	public SpeechResult() {
		super();
	}

	/**
	 * Presets service; every other field keeps its default.
	 */
	public SpeechResult(int service) {
		super();
		this.service = service;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	public void setEngineType(int engineType) {
		this.engineType = engineType;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setMscText(String mscText) {
		this.mscText = mscText;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}

	public void setService(int service) {
		this.service = service;
	}

	public void setUscText(String uscText) {
		this.uscText = uscText;
	}

}
