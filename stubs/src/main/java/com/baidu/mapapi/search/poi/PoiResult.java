// Stand-in for the Baidu search SDK's PoiResult: one page of found places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> pois;
    List<CityInfo> cities;
    int total;
    int pageNum;
    int pageCapacity;

    public List<PoiInfo> getAllPoi() { return pois; }
    public List<CityInfo> getSuggestCityList() { return cities; }
}
