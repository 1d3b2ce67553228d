// Stand-in for the Baidu search SDK's CityInfo: a city holding results of an ambiguous search.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
    public int num;
}
