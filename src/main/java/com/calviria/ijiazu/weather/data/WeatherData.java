/*
 * Holder for one weather record: strings default to null, Temperature is an int, AddTime a long.
 */
package com.calviria.ijiazu.weather.data;

public class WeatherData {
    public String QueryCity;
    public String City;
    public String Month;
    public String Day;
    public String WeekDay;
    public String Weather;
    public int Temperature;
    public String PM25;
    public long AddTime;
}
