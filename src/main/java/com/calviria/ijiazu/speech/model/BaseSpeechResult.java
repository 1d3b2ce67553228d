/*
 * Base holder for a recognition result: engine type, two text fields, flags, and two integer tags,
 * resultType and service. Subclasses overwrite these tags in their constructors to mark which kind
 * of result they are. resultType has a getter but no setter, so it changes only through the
 * protected field.
 */
package com.calviria.ijiazu.speech.model;

public class BaseSpeechResult {

	protected int engineType;				//输入引擎
	protected String mscText;
	protected String uscText;
	protected boolean isEmpty;				//是否没有数据
	protected int codeType = 0;
	protected int resultType = 10;
	protected boolean flag;
	protected int service;        //服务的类型，比如微信

    /**
     * Sets service to 90, while resultType stays 10 and codeType stays 0 from their initializers.
     * Subclasses that chain here implicitly keep 90 unless they assign service themselves.
     */
    public BaseSpeechResult() {
        service = 90;
    }

    public BaseSpeechResult(int service) {
        this.service = service;
    }

	public int getResultType() {
		return resultType;
	}
	public String getMscText() {
		return mscText;
	}
	public void setMscText(String mscText) {
		this.mscText = mscText;
	}
	public String getUscText() {
		return uscText;
	}
	public void setUscText(String uscText) {
		this.uscText = uscText;
	}
	public int getEngineType() {
		return engineType;
	}
	public void setEngineType(int engineType) {
		this.engineType = engineType;
	}
	public boolean isEmpty() {
		return isEmpty;
	}
	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}
	public int getCodeType() {
		return codeType;
	}
	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public int getService() {
		return service;
	}

	public void setService(int service) {
		this.service = service;
	}
}
