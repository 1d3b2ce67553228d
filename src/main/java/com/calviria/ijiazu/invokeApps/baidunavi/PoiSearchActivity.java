/*
 * Drives keyword search for points of interest through the Baidu suggestion and POI search
 * clients, and switches the screen between a history list and a suggestion list. A search first
 * validates the keyword and stores it in history. It then checks the network, issues a city search
 * and arms a 10-second timeout runnable. All progress and error states are sent as handler
 * messages. Results come back through the listener callbacks: a not-found result raises a message,
 * an ambiguous one opens a city-choice dialog, and usable POIs become Address objects. onDestroy
 * clears the handler before destroying both search clients.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * POI search from the map home and the pick-point screen: a keyword (with suggestions while typing)
 * is searched in the saved city (pref "city", default 北京); the results open
 * PoiSearchResultActivity; an ambiguous keyword offers the cities that hold it. Every search goes
 * to the front of the history (pref "search_history"), which shows while the input is empty.
 */
public class PoiSearchActivity extends BaseActivity implements OnGetPoiSearchResultListener,
        OnGetSuggestionResultListener {
    /**
     * The value under this preference key is a JSON array of strings, parsed with Gson both when
     * history is shown and when it is saved.
     */
    static final String HISTORY_KEY = "search_history";
    static final String EXTRA_ADDRESSES = "addresses";

    EditText searchInput;
    ListView historyView;
    ListView suggestView;
    View loadingView;
    ImageView loadingIcon;
    /** History keywords, newest first (shown through PoiSuggestAdapter as poiNames). */
    List<String> historyList = new ArrayList<String>();
    /**
     * This field refers to the same list object as historyList. chanageMode refills historyList in
     * place, so the alias stays current; assigning historyList a new list would leave poiNames
     * pointing at the old one.
     */
    List<String> poiNames = historyList;
    List<String> suggestList = new ArrayList<String>();
    List<String> cityList = new ArrayList<String>();
    /**
     * Search progress and errors reach the UI through this handler as what codes 1 to 4. Delayed
     * runnables for the input and the timeout are posted to it as well.
     */
    Handler handler = new SearchHandler(this);
    SuggestionSearch suggestionSearch;
    PoiSearch poiSearch;
    private PoiSuggestAdapter historyAdapter;
    private SuggestListAdapter suggestAdapter;
    /**
     * This is updated only after the network check passes, so an offline search leaves the
     * previous keyword in place.
     */
    private String lastKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidunavi_poisearch);
        searchInput = (EditText) findViewById(R.id.et_search);
        historyView = (ListView) findViewById(R.id.lv_search_history);
        suggestView = (ListView) findViewById(R.id.lv_search_suggest);
        loadingView = findViewById(R.id.rl_search_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_search_loading);

        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        historyAdapter = new PoiSuggestAdapter(this);
        historyView.setAdapter(historyAdapter);
        historyView.setOnItemClickListener(new HistoryItemClickListener(this));
        suggestAdapter = new SuggestListAdapter(this);
        suggestView.setAdapter(suggestAdapter);
        suggestView.setOnItemClickListener(new SuggestItemClickListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        findViewById(R.id.tv_search).setOnClickListener(new SearchButtonListener(this));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The screen starts in history mode, so stored keywords appear before anything is typed.
        chanageMode(0);
        // This runnable fires 300 ms after creation. onDestroy drops it if the activity closes
        // first.
        handler.postDelayed(new ShowInputRunnable(this), 300);
    }

    /** 0: the history list (reloaded from preferences); 1: the suggestion list. */
    void chanageMode(int mode) {
        if (mode == 0) {
            historyList.clear();
            // Preferences are read again on every switch to mode 0, so a keyword just stored by
            // saveHistory shows up.
            String json = PreferenceUtil.getString(HISTORY_KEY);
            if (!FoUtil.isEmptyString(json)) {
                List<String> saved = new Gson().fromJson(json, new TypeToken<List<String>>() { }.getType());
                if (saved != null) historyList.addAll(saved);
            }
            historyAdapter.notifyDataSetChanged();
            // An empty history hides the list instead of showing an empty view.
            historyView.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
            suggestView.setVisibility(View.GONE);
        } else {
            historyView.setVisibility(View.GONE);
            suggestView.setVisibility(View.VISIBLE);
        }
    }

    /** Searches the keyword in the saved city. */
    void searchWithKeyword(String keyword) {
        String city = PreferenceUtil.getString("city");
        if (FoUtil.isEmptyString(city)) {
            city = "北京";
        }
        searchWithCity(city, keyword);
    }

    void searchWithCity(String city, String keyword) {
        // An empty keyword stops here with a toast: nothing is saved and no request is made.
        if (FoUtil.isEmptyString(keyword)) {
            FoUtil.toast(getApplicationContext(), R.string.no_keyword);
            return;
        }
        // History is written before the network check, so a keyword searched while offline is
        // still remembered.
        saveHistory(keyword);
        if (!FoUtil.isNetworkConnected(this)) {
            // Without a connection, message 3 is sent and no request or timeout is created.
            handler.sendEmptyMessage(3);
            return;
        }
        lastKeyword = keyword;
        handler.sendEmptyMessage(2);
        // This requests the first page (pageNum 0) with at most 10 results. The 10000 ms timeout
        // is posted only when searchInCity reports that the request was sent; otherwise message 4
        // is sent right away.
        if (poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(0).pageCapacity(10))) {
            handler.postDelayed(new SearchTimeoutRunnable(this), 10000L);
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    /** Moves the keyword to the front of the stored history without repeating it. */
    private void saveHistory(String keyword) {
        List<String> saved = new ArrayList<String>();
        String json = PreferenceUtil.getString(HISTORY_KEY);
        if (!FoUtil.isEmptyString(json)) {
            List<String> old = new Gson().fromJson(json, new TypeToken<List<String>>() { }.getType());
            if (old != null) saved.addAll(old);
        }
        // remove(Object) drops the first equal entry before re-inserting it at index 0. For
        // example, ["a","b","c"] with keyword "b" becomes ["b","a","c"].
        saved.remove(keyword);
        saved.add(0, keyword);
        PreferenceUtil.putString(HISTORY_KEY, new Gson().toJson(saved));
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // The list is cleared first, so a null result or a result with no suggestions empties the
        // visible list.
        suggestList.clear();
        if (result != null && result.getAllSuggestions() != null) {
            for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                // Null keys are skipped, and a repeated key keeps only its first position.
                if (info.key != null && !suggestList.contains(info.key)) {
                    suggestList.add(info.key);
                }
            }
        }
        suggestAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Message 1 is sent for every result before it is inspected, including failures.
        handler.sendEmptyMessage(1);
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            handler.sendEmptyMessage(4);
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // cityList gets a new list object rather than being cleared. Each ambiguous result
            // therefore starts from an empty city set.
            cityList = new ArrayList<String>();
            if (result.getSuggestCityList() != null) {
                for (CityInfo info : result.getSuggestCityList()) {
                    cityList.add(info.city);
                }
            }
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            // The dialog is shown before setContentView, so the city-list layout replaces the
            // window content. The ListView is looked up only after that.
            dialog.show();
            dialog.setContentView(R.layout.activity_search_citylist);
            ListView cityListView = (ListView) dialog.findViewById(R.id.lv_search_citylist);
            cityListView.setAdapter(new CityListAdapter(this));
            cityListView.setOnItemClickListener(new CitySelectListener(this, dialog));
            return;
        }
        ArrayList<Address> addresses = new ArrayList<Address>();
        if (result.getAllPoi() != null) {
            for (PoiInfo info : result.getAllPoi()) {
                // POIs without a location or a name are dropped. For example, 10 results with 3
                // missing a location give 7 addresses; if all are dropped, the empty check below
                // sends message 4.
                if (info.location == null || FoUtil.isEmptyString(info.name)) continue;
                Address address = new Address();
                address.setName(info.name);
                address.setAddress(info.address);
                address.setLatitude(info.location.latitude);
                address.setLongitude(info.location.longitude);
                addresses.add(address);
            }
        }
        if (addresses.isEmpty()) {
            handler.sendEmptyMessage(4);
            return;
        }
        Intent intent = new Intent(this, PoiSearchResultActivity.class);
        // The ArrayList is passed as a Serializable extra under EXTRA_ADDRESSES, the key
        // PoiSearchResultActivity reads back.
        intent.putExtra(EXTRA_ADDRESSES, addresses);
        startActivity(intent);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    protected void onDestroy() {
        // Pending timeout and input runnables and queued messages are removed before the search
        // clients are destroyed, so none of them runs against a finished activity.
        handler.removeCallbacksAndMessages(null);
        poiSearch.destroy();
        suggestionSearch.destroy();
        super.onDestroy();
    }
}
