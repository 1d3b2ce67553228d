/*
 * Base type for every recognition result. It holds the recognized texts, the status flags and two
 * numbers, kind and service, which subclasses overwrite in their constructors after super().
 * Callers can read getKind() to tell the subclasses apart: 11 contacts, 14 answer, 15 app name, 16
 * operation and 17 text, while a plain SpeechResult keeps 10.
 */
package com.calviria.ijiazu.speech.result;

public class SpeechResult {

    protected int codeType = 0;
    protected int kind = 10;
    protected int service;

    protected String mscText; //文字结果
    protected String uscText;

    /**
     * empty, flag and engineType start as false, false and 0 until their setters run, and both
     * texts start as null.
     */
    protected boolean empty; //是否是空结果
    protected int engineType; // engine调用状态
    protected boolean flag; //成功标志，是否可用

    public SpeechResult() {
        super();
        service = 90;
    }

    /**
     * Keeps kind 10 and codeType 0. The no-argument constructor instead sets service to 90.
     */
    public SpeechResult(int service) {
        super();
        this.service = service;
    }

    public int getKind() {
        return kind;
    }

    public String getMscText() {
        return mscText;
    }

    public String getUscText() {
        return uscText;
    }

    public int getEngineType() {
        return engineType;
    }

    public boolean isEmpty() {
        return empty;
    }

    public int getCodeType() {
        return codeType;
    }
    
    public boolean isFlag() {
        return flag;
    }

    public int getService() {
        return service;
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

    public void setService(int service) {
        this.service = service;
    }

    public void setUscText(String uscText) {
        this.uscText = uscText;
    }

}
