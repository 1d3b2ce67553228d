/*
 * Plain holder for one day's weather fields; strings default to empty and pmColor to -1.
 */
package com.calviria.ijiazu.weather.data;

public class BaiduWeatherData {
	public String month = "";
	public String day = "";
	public String weekDay = "";
	public String weather = "";
	public String temperature = "";	
	public String pm25 = "";
	public int pmColor = -1;
	public long saveMSceonds;
}
