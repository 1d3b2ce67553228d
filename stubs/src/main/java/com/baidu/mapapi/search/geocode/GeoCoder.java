// Stand-in for the Baidu search SDK's GeoCoder. Reverse: the nearest place of the stand-in places
// file within 5 km gives the address and city (places within 1 km are listed nearest first);
// farther away nothing is found. Forward: the first place whose name or address holds the text.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

import stubs.places.Place;
import stubs.places.Places;

public class GeoCoder {
    static final int NEAR = 5000;
    private OnGetGeoCoderResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
        listener = l;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption o) {
        if (o == null || o.location == null) return false;
        final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        LatLng at = o.location;
        Place p = Places.nearest(at.latitude, at.longitude);
        if (p != null && Places.distance(at.latitude, at.longitude, p.latitude, p.longitude) <= NEAR) {
            r.error = SearchResult.ERRORNO.NO_ERROR;
            r.address = p.address;
            r.location = at;
            // District and street are never filled in here, while the SDK's reverse geocoding
            // returns them.
            r.component = new ReverseGeoCodeResult.AddressComponent();
            r.component.city = p.city;
            r.component.province = p.province;
            List<PoiInfo> near = new ArrayList<PoiInfo>();
            for (Place q : Places.nearby(null, at.latitude, at.longitude, 1000)) {
                PoiInfo info = new PoiInfo();
                info.name = q.name;
                info.address = q.address;
                info.city = q.city;
                info.uid = q.uid();
                info.location = new LatLng(q.latitude, q.longitude);
                near.add(info);
            }
            r.poiList = near;
        } else {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(r);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
