/*
 * Holds a named place with coordinates, read from JSON with Gson and written back as JSON into
 * preferences under a caller-chosen key. fromJson2 and getPoiAddress return null when parsing
 * fails. saveToFile and save store all four fields, so fromJson2 can read the stored text back.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.data;

import android.util.Log;

import com.google.gson.Gson;
import com.calviria.ijiazu.util.PreferenceUtil;

import java.io.Serializable;

public class Address implements Serializable{

	private String address;

	private String name;

	private double latitude;

	private double longitude;
	
	public static Address fromJson2(String json){
		Address result = null;

		Gson gson = new Gson();
		
		try{
			// A parse error is logged and not rethrown, so callers must handle a null result.
			result = gson.fromJson(json, Address.class);
		}catch(Exception e){
			Log.e("GsonException", e.getMessage());
		}

		return result;
	}
	
	public static Address getPoiAddress(String json){
		return fromJson2(json);
	}

	public String getAddress() {
		return address;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	// 将地址以JSON格式保存到配置中
	public void saveToFile(String key) {
		// Gson writes the four fields under their field names, which is the shape fromJson2 reads.
		String value = new Gson().toJson(this);
		PreferenceUtil.putString(key, value);
	}

	public void save(String key) {
		saveToFile(key);
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "Address{" +
				"address='" + address + '\'' +
				", name='" + name + '\'' +
				", latitude=" + latitude +
				", longitude=" + longitude +
				'}';
	}
}
