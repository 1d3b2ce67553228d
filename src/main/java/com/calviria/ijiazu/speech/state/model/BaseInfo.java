/*
 * Holds the result fields shared by speech result types, with only getters and setters and no
 * logic. The one-argument constructor sets only service. Every other field keeps its Java default
 * (0, false or null) until it is set.
 */
package com.calviria.ijiazu.speech.state.model;

public class BaseInfo {

	/**
	 * Explicitly 0, the same as the int default.
	 */
	protected int codeType = 0;
    
    protected int engineType;
	
	protected boolean flag;
    
    /**
     * Exposed through isEmpty() and setEmpty(), which follow the boolean bean naming.
     */
    protected boolean isEmpty;
    
    protected String mscText ; 
    
    protected int operation;
    
    protected int resultType;
    
    protected int service;
    
    protected String uscText;
    
    public BaseInfo() {
    }
    
    /**
     * Used by MscController to build its fallback results with only the service set.
     */
    public BaseInfo(int serviceValue) {
        super();
        service = serviceValue;
    }

	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public int getEngineType() {
		return engineType;
	}

	public void setEngineType(int engineType) {
		this.engineType = engineType;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	public String getMscText() {
		return mscText;
	}

	public void setMscText(String mscText) {
		this.mscText = mscText;
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public int getResultType() {
		return resultType;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}

	public int getService() {
		return service;
	}

	public void setService(int service) {
		this.service = service;
	}

	public String getUscText() {
		return uscText;
	}

	public void setUscText(String uscText) {
		this.uscText = uscText;
	}
}
