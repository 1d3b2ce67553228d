package com.calviria.ijiazu.ecar.data.post;

/**
 * 绑定新的电话号码
 */
public class ECardBinding {

    /*
     * 主绑定电话号码
	 */
    public String Mobile;

    /**
     * 副绑定的第二个电话号码
     */
    public String ViceMobile;

    /**
     * 手机类型，0，副绑定手机，1，主绑定手机
     */
    public int Status;
}
