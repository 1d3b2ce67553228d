/*
 * Serializable navigation address that can be turned into a JSON string with Gson for storage.
 */
package com.calviria.ijiazu.navisdk.data;

import com.google.gson.Gson;
import com.calviria.ijiazu.util.FoUtil;

import java.io.Serializable;

public class NaviAddress implements Serializable {
	/**
	 * An instance field rather than static, so Gson writes it into the JSON along with the address
	 * data.
	 */
	public String TAG = "NaviAddress";
	/** 地址 */
	public String address;
	/** 地名 */
	public String name;
	/** 城市名称 */
	public String cityName;
	/** 导航方式：默认1 */
	public int navitype = 1;
	/** 纬度 */
	public double latitude;
	/** 经度 */
	public double longitude;
	/** 结果距离 */
	public String distance;
	
	/**
	 * Returns null if Gson throws, after logging the error.
	 */
	public String getJsonStr(){
		String data = null;

		try {
			Gson gson = new Gson();
			data = gson.toJson(this);
		} catch (Exception e) {
			FoUtil.printErrorLog(TAG + " getJsonStr() ERROR");
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public String toString() {
		// Leaves out navitype and distance.
		return TAG + "{" +
				"address='" + address + '\'' +
				", name='" + name + '\'' +
				", cityName='" + cityName + '\'' +
				", latitude=" + latitude +
				", longitude=" + longitude +
				'}';
	}
}
