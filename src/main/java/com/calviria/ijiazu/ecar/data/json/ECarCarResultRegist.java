package com.calviria.ijiazu.ecar.data.json;

/**
 * 绑定iCar爱车卡
 * */
public class ECarCarResultRegist {
    /**
     * success stays false unless the response sets it; errorCode stays -1 when the response
     * carries no code.
     */
    public boolean success = false;

    /**
     * 2104：传入参数carCode为空 2105：传入参数carCode不正确 2106：传入参数engineNum为空 2107：传入参数engineNum不正确
     * 2108：传入参数registNum为空 2109：传入参数vin为空 2110：传入参数city为空 2111：传入参数province为空
     * 2112：传入参数carType为空 2113：此用户无权限绑定该爱车卡 2114：该爱车卡已经绑定，不能重复绑定 2115：此爱车卡已经被用户删除
     * 2116：传入参数Mobile为空 2117：传入参数Mobile不正确
     */
    public int errorCode = -1;
    public String errorMessage;

    public CarInfo data;

    /**
     * Car details returned in data; any field the response omits stays null.
     */
    public static class CarInfo {
        public String carCode;
        public String engineNum;
        public String registNum;
        public String city;
        public String province;
        public String carType;
        public String vin;
    }
}
