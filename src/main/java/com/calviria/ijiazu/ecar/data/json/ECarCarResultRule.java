/*
 * Plain public fields for a server reply carrying one city's record: name, code, three length
 * fields kept as Strings, and a status int that matches NOSUPPORT_SEARCH (0) or SUPPORT_SEARCH
 * (1).
 */
package com.calviria.ijiazu.ecar.data.json;

/**
 * 进行违章查询
 * */
public class ECarCarResultRule {
    public static final int NOSUPPORT_SEARCH = 0;
    public static final int SUPPORT_SEARCH = 1;

    public boolean success = false;

    /**
     * 2601：传入参数Mobile为空 2602：传入参数Mobile不正确
     */
    public int errorCode = -1;
    public String errorMessage;

    public CarInfo data;

    public static class CarInfo {
        public String cityName;
        public String cityCode;
        public String carCodeLen;
        public String carRegistLen;
        public String carEngineLen;
        public int status;// 是否支持违章查询 0：不支持 1：支持
    }

}
