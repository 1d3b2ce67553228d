// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechError (error code and its text).
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /** 没有检测到说话 (no speech before the session ended). */
    public static final int NO_SPEECH = 10118;
    private final int code;

    public SpeechError(int code) {
        super(describe(code));
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDescription() {
        return describe(code);
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? describe(code) + "(错误码:" + code + ")" : describe(code);
    }

    /**
     * Only four codes get their own text here, and all others read 未知错误; the real SDK describes
     * far more codes.
     */
    static String describe(int code) {
        switch (code) {
            case NO_SPEECH: return "您好像没有说话哦";
            case 10114: return "网络连接超时";
            case 20006: return "录音失败";
            case 21001: return "没有安装语音组件";
            default: return "未知错误";
        }
    }

    @Override
    public String toString() {
        return getPlainDescription(true);
    }
}
