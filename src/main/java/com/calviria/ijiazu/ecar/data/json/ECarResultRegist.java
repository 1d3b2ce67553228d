/*
 * Holds the registration reply. Unlike the other reply classes here, success starts as true rather
 * than false, and data.flag starts at 0, the SubPhone value.
 */
package com.calviria.ijiazu.ecar.data.json;

/**
 * 注册
 * */
public class ECarResultRegist {
    public static final int MainPhone = 1;

    public static final int SubPhone = 0;

    public boolean success = true;

    /**
     * 1602：传入参数Mobile为空 1603：传入参数Mobile错误 1607：传入参数Region为空
     * 1608：传入参数Region错误
     */
    public int errorCode = -1;
    public String errorMessage;

    public DataInfo data;

    public static class DataInfo {
        public String mobile;

        /**
         * 0：此号码是副绑定手机
         *
         * 1：此号码是主绑定手机
         */
        public int flag = 0;
    }

}
