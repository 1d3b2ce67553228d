/*
 * Holds the reply listing the numbers bound to a user. Each entry's flag matches MainPhone (1) for
 * the primary binding or SubPhone (0) for a secondary one.
 */
package com.calviria.ijiazu.ecar.data.json;

/**
 * 查询用户所有绑定信息
 */
public class ECarResultBindPhone {
    public static final int MainPhone = 1;

    public static final int SubPhone = 0;
    /**
     * errorCode 2016——传入参数Mobile为空 2017——传入参数Mobile错误
     */

    public boolean success = false;
    public int errorCode = -1;
    public MobileInfoAry data[];
    public String errorMessage;

    public static class MobileInfoAry {
        /**
         * flag：绑定标记，1，主绑定，0，副绑定
         */
        public int flag;
        public String mobile;
        public String bindTime;
    }
}
