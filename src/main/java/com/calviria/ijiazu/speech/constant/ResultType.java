/*
 * Groups speech result categories as int codes running from 10 for the default to 17, so each
 * category has its own value to compare or switch on.
 */
package com.calviria.ijiazu.speech.constant;

public class ResultType {
    /***
     * 返回类型单位
     */
    public static final int RESULT_TYPE_DEFAULT = 10;
    public static final int RESULT_TYPE_TELEPHONE = 11; //　电话
    public static final int RESULT_TYPE_NAVIGATE = 12; //　导航
    public static final int RESULT_TYPE_MUSIC = 13; //　音乐
    public static final int RESULT_TYPE_ANSWER = 14; //　回答问题
    public static final int RESULT_TYPE_APP = 15; //　应用
    public static final int RESULT_TYPE_IJIAZU = 16; //　家族
    public static final int RESULT_TYPE_WECHAT = 17; //　微信
}
