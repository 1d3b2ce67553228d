/*
 * Wraps an ErrCode, an Info string and one WeatherData record.
 */
package com.calviria.ijiazu.weather.data;

public class WeatherResult {
	public int ErrCode;
	public String Info;
	public WeatherData Weather;
}
