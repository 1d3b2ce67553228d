/*
 * Request body for binding a car: the primary mobile plus plate, engine, licence and frame
 * numbers, car type and registration province and city, all as Strings.
 */
package com.calviria.ijiazu.ecar.data.post;

public class ECardCarRegist {
    /*
     * 主绑定手机号
	 */
    public String Mobile;
    /*
     * 车牌号
	 */
    public String CarCode;
    /*
     * 发动机号
	 */
    public String EngineNum;
    /*
     * 行驶证编码
	 */
    public String RegistNum;
    /*
     * 车辆注册地址的省份
	 */
    public String Province;
    /*
     * 车辆注册地址的城市
	 */
    public String City;
    /*
     * 车辆型号
	 */
    public String CarType;
    /*
     * 车架号
	 */
    public String Vin;
}
