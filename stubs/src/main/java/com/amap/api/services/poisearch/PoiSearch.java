// Stand-in for the AMap search SDK's PoiSearch (old API: rCode 0 = success): searches the
// stand-in places file (keyword in city, or within a bound nearest first) and answers on the
// main looper. Coordinates are GCJ-02 like AMap's (the file holds BD-09).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import stubs.places.Place;
import stubs.places.Places;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
    }

    public static class Query {
        final String keyword;
        final String type;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int n) { pageSize = n; }
        public void setPageNum(int n) { pageNum = n; }
        /**
         * Both flags are ignored here; AMap uses them to filter results.
         */
        public void setLimitDiscount(boolean b) { }
        public void setLimitGroupbuy(boolean b) { }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener l) { listener = l; }
    public void setBound(SearchBound b) { bound = b; }

    public void searchPOIAsyn() {
        // query.type is never read in this stub, whereas AMap limits the search to that POI
        // category.
        List<Place> found;
        if (bound != null && bound.center != null) {
            double[] bd = Places.gcjToBd(bound.center.getLatitude(), bound.center.getLongitude());
            found = Places.nearby(query.keyword, bd[0], bd[1], bound.radius);
        } else {
            found = Places.search(query.keyword, query.city);
        }
        ArrayList<PoiItem> items = new ArrayList<PoiItem>();
        for (int i = query.pageNum * query.pageSize; i < found.size() && i < (query.pageNum + 1) * query.pageSize; i++) {
            Place p = found.get(i);
            double[] g = Places.bdToGcj(p.latitude, p.longitude);
            PoiItem item = new PoiItem(p.uid(), new LatLonPoint(g[0], g[1]), p.name, p.address);
            item.setProvinceName(p.province);
            item.setCityName(p.city);
            item.setAdName(p.address);
            if (bound != null && bound.center != null) {
                double[] bd = Places.gcjToBd(bound.center.getLatitude(), bound.center.getLongitude());
                item.setDistance((int) Places.distance(bd[0], bd[1], p.latitude, p.longitude));
            }
            items.add(item);
        }
        final PoiResult r = new PoiResult(query, items, (found.size() + query.pageSize - 1) / Math.max(1, query.pageSize));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // rCode is always 0 here; AMap passes a nonzero code when a search fails, for
                // example with no network.
                if (listener != null) listener.onPoiSearched(r, 0);
            }
        });
    }
}
