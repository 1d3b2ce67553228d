// Stand-in for the Baidu search SDK's PoiSearch: searches the stand-in places file (keyword in a
// city; nearby within a radius, nearest first) and answers on the main looper like the SDK.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.places.Place;
import stubs.places.Places;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
        listener = l;
    }

    public boolean searchInCity(PoiCitySearchOption o) {
        if (o == null || o.keyword == null || o.keyword.trim().isEmpty() || destroyed) return false;
        List<Place> found = Places.search(o.keyword, o.city);
        PoiResult r = page(found, o.pageNum, o.pageCapacity);
        if (found.isEmpty()) {
            // found elsewhere: an ambiguous keyword with the cities that hold it
            Map<String, Integer> byCity = new LinkedHashMap<String, Integer>();
            for (Place p : Places.search(o.keyword, null)) {
                Integer n = byCity.get(p.city);
                byCity.put(p.city, n == null ? 1 : n + 1);
            }
            if (!byCity.isEmpty()) {
                r.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
                r.cities = new ArrayList<CityInfo>();
                for (Map.Entry<String, Integer> e : byCity.entrySet()) {
                    CityInfo c = new CityInfo();
                    c.city = e.getKey();
                    c.num = e.getValue();
                    r.cities.add(c);
                }
            }
        }
        post(r);
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption o) {
        if (o == null || o.location == null || destroyed) return false;
        // The option's sortType is ignored here: results keep the nearest-first order of the
        // places lookup, whatever order was asked for.
        List<Place> found = Places.nearby(o.keyword, o.location.latitude, o.location.longitude, o.radius);
        post(page(found, o.pageNum, o.pageCapacity));
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static PoiResult page(List<Place> found, int pageNum, int capacity) {
        PoiResult r = new PoiResult();
        r.total = found.size();
        r.pageNum = pageNum;
        r.pageCapacity = capacity;
        if (found.isEmpty()) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return r;
        }
        r.error = SearchResult.ERRORNO.NO_ERROR;
        r.pois = new ArrayList<PoiInfo>();
        for (int i = pageNum * capacity; i < found.size() && i < (pageNum + 1) * capacity; i++) {
            r.pois.add(toInfo(found.get(i)));
        }
        return r;
    }

    /**
     * phoneNum is left null here, while the SDK's results carry a place's phone number when it has
     * one.
     */
    static PoiInfo toInfo(Place p) {
        PoiInfo info = new PoiInfo();
        info.name = p.name;
        info.uid = p.uid();
        info.address = p.address;
        info.city = p.city;
        info.location = new LatLng(p.latitude, p.longitude);
        return info;
    }

    private void post(final PoiResult r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(r);
            }
        });
    }
}
