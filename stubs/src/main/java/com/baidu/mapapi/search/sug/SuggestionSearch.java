// Stand-in for the Baidu search SDK's SuggestionSearch: names of places of the stand-in places
// file that hold the typed text (in the city first, then elsewhere), answered on the main looper.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

import stubs.places.Place;
import stubs.places.Places;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener l) {
        listener = l;
    }

    public boolean requestSuggestion(SuggestionSearchOption o) {
        if (o == null || o.keyword == null || o.keyword.isEmpty()) return false;
        List<Place> found = new ArrayList<Place>(Places.search(o.keyword, o.city));
        for (Place p : Places.search(o.keyword, null)) if (!found.contains(p)) found.add(p);
        final SuggestionResult r = new SuggestionResult();
        r.error = found.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        if (!found.isEmpty()) {
            r.suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
            for (Place p : found) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = p.name;
                info.city = p.city;
                // district gets the place's address here, whereas the SDK puts a district name
                // there.
                info.district = p.address;
                info.uid = p.uid();
                info.pt = new LatLng(p.latitude, p.longitude);
                r.suggestions.add(info);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetSuggestionResult(r);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
