/*
 * Defines result type codes for voice answers as one consecutive block, from 2300 through 2302.
 */
package com.calviria.ijiazu.invokeApps.voice.tools;

public class VoiceConstant {
    public static final int RESULT_TYPE_ANSWER = 2300;
    /** 回答用户问题 */
    public static final int RESULT_TYPE_ANSWER_CONTENT = 2301;
    /** 回答用户问题不恢复 */
    public static final int RESULT_TYPE_ANSWER_CONTENT_NOT_RESUME = 2302;
}
