/*
 * Address search screen where the user picks a place that is saved as the home address when the
 * "is_from_preference" extra is 1, otherwise as the company address. Keywords go through searchPoi
 * and searchInCity to PoiSearch, whose asynchronous reply arrives in onGetPoiResult; there valid
 * POIs are either returned at once (one hit) or listed in a dialog, and an ambiguous keyword opens
 * a city list. Suggestion replies refill the suggestion list, and each searched keyword moves to
 * the front of a history persisted as JSON under "search_history". Progress is reported to
 * PreferenceSearchHandler through integer message codes, and a chosen address is saved through
 * NaviControl, sent back with setResult, and the screen finishes.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.google.gson.Gson;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.PreferenceActivity;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.LocationHelper;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviEngineInitializer;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索页
 */
public class PreferenceSearchActivity extends BaseActivity implements View.OnClickListener,
        OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
    private LinearLayout footView;
    private TextView saveButton;
    /**
     * Value of the "is_from_preference" extra, 0 when absent; 1 selects the home address in
     * backWithAddress, any other value the company address, and it is passed on unchanged to the
     * map picker.
     */
    private int fromPreference;
    /**
     * Message codes sent to messageHandler: codeOne after a rejected request or once results or
     * cities are handled, codeTwo before a request starts, codeThree when there is no network;
     * pending codeFour messages are removed before each timeout is scheduled.
     */
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;
    /**
     * Created together with the activity, so it handles messages on the thread that builds the
     * activity.
     */
    Handler messageHandler = new PreferenceSearchHandler(this);
    private PoiSearch poiSearch = null; // POI搜索实例
    SuggestionSearch suggestionSearch = null; // 在线建议查询实例
    AutoCompleteTextView keywordInput = null; // 搜索输入框
    private ArrayAdapter<String> dropdownAdapter = null; // 输入框下拉列表
    private ListView suggestList = null;// 搜索时显示
    private ListView historyList = null;// 历史记录
    /**
     * Newest first and without duplicates; onResume replaces it with the list decoded from
     * "search_history".
     */
    List<String> searchHistory = null;// 搜索历史
    private HistoryListAdapter historyAdapter = null;
    List<String> suggestions = null;// 建议
    private HighlightSuggestAdapter suggestAdapter = null;
    private ListView resultList = null;// 显示搜索
    private AddressListAdapter resultAdapter = null;
    private Dialog resultDialog;
    /**
     * Address to return; the single-hit path in showPoiResults replaces it, and returnIfValid only
     * returns it when both name and address are non-empty.
     */
    Address selectedAddress = new Address();
    ImageView clearInputButton;// 清除输入
    ImageView loadingIcon;// 加载图标
    RelativeLayout loadingLayout;// 加载控件
    /**
     * City names from an ambiguous-keyword reply; showCityPicker does nothing while this is null.
     */
    List<String> cityList;

    /**
     * Created in onCreate with a LocationReceiver and stopped in onDestroy when set.
     */
    private LocationHelper timeoutHelper = null;// 定位服务
    String lastKeyword;

    /**
     * 初始化结果对话框
     */
    private void showResultDialog() {
        // Only builds the dialog and finds resultList; it is called once in onCreate, and
        // showPoiResults later shows it, so resultList stays null until this has run.
        resultDialog = new Dialog(this, R.style.dialog_navi_search);
        resultDialog.setContentView(R.layout.navi_search_result_view);
        resultDialog.setCanceledOnTouchOutside(true);
        resultDialog.setCancelable(true);

        resultList = (ListView) resultDialog.findViewById(R.id.nv_result_list);
    }

    /**
     * Position 1 (codeOne) shows suggestions and hides history, position 0 does the reverse after
     * sizing history to its rows; both then let updateListVisibility correct the result by item
     * count, and any other value changes nothing.
     */
    void showListView(int position) {
        switch (position) {
            case codeOne:// 正在搜索
                historyList.setVisibility(View.GONE);
                suggestList.setVisibility(View.VISIBLE);
                updateListVisibility(1);
                break;
            case 0:// 历史纪录
                setListViewHeightBasedOnChildren(historyList);
                historyList.setVisibility(View.VISIBLE);
                suggestList.setVisibility(View.GONE);
                updateListVisibility(2);
                break;

            default:
                break;
        }
    }

    /**
     * 选择地点后保存并返回
     * 
     * @param selectAddress
     */
    private void backWithAddress(Address selectAddress) {
        FoUtil.printLog("PreferenceSearchActivity backAddress");
        // A null address does nothing and the screen stays open.
        if (selectAddress != null) {
            FoUtil.printLog("PreferenceSearchActivity backAddress 1");
            Intent returnIntent = new Intent(this, PreferenceActivity.class);
            // Only 1 means home; for example a missing extra (0) or 2 saves the company address
            // and returns it under "address_company".
            if (fromPreference == 1) {

                // Name, address (as detail) and both coordinates are copied into the point handed
                // to NaviControl.
                SceneNaviInfo poi = new SceneNaviInfo();
                poi.name = selectAddress.getName();
                poi.detail = selectAddress.getAddress();
                poi.longitude = selectAddress.getLongitude();
                poi.latitude = selectAddress.getLatitude();
                NaviControl.saveHomeAddress(poi);

                FoUtil.printLog("PreferenceSearchActivity backAddress address_home:"
                        + selectAddress.getName());
                returnIntent.putExtra("address_home", selectAddress.getName());
            } else {
                SceneNaviInfo poi = new SceneNaviInfo();
                poi.name = selectAddress.getName();
                poi.detail = selectAddress.getAddress();
                poi.longitude = selectAddress.getLongitude();
                poi.latitude = selectAddress.getLatitude();
                NaviControl.saveCompanyAddress(poi);

                FoUtil.printLog("PreferenceSearchActivity backAddress address_company:"
                        + selectAddress.getName());
                returnIntent.putExtra("address_company", selectAddress.getName());
            }
            // The intent carries only the name; the full point went to NaviControl above.
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * POI点搜索
     */
    void searchPoi(String keyword) {
        // Creates the search client if it is missing; the city comes from the stored "city"
        // preference, falling back to 北京 when FoUtil.isEmptyString reports it empty, and a null
        // keyword starts no search.
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(PreferenceSearchActivity.this);
        }
        String city = PreferenceUtil.getString("city");
        if (FoUtil.isEmptyString(city)) {
            city = "北京";
        }

        if (keyword != null) {
            searchInCity(city, keyword);
        }
    }

    /**
     * 在指定城市内搜索兴趣点信息
     * 
     * @param city
     * @param keyword
     */
    final void searchInCity(String city, String keyword) {
        // Offline, only codeThree is sent and the keyword is not recorded; online, codeTwo is sent
        // before the request and the reply arrives later in onGetPoiResult.
        if (!FoUtil.isNetworkConnected(getApplicationContext())) {
            messageHandler.sendEmptyMessage(codeThree);
        } else {
            messageHandler.sendEmptyMessage(codeTwo);
            try {
                PoiCitySearchOption option = new PoiCitySearchOption().city(city)//
                        .keyword(keyword).pageNum(0);
                // False means the request was not sent, so codeOne is sent and neither timeout nor
                // history is touched.
                if (!poiSearch.searchInCity(option)) {
                    messageHandler.sendEmptyMessage(codeOne);
                } else {
                    // Accepted request: start the 10-second timeout and move the keyword to the
                    // head of history, for example [a, b, c] with keyword b becomes [b, a, c],
                    // then store the list as JSON.
                    startSearchTimeout();

                    if (searchHistory != null) {
                        if (searchHistory.contains(keyword)) {
                            searchHistory.remove(keyword);
                        }
                        searchHistory.add(0, keyword);
                        historyAdapter.notifyDataSetChanged();
                        PreferenceUtil.putString("search_history",
                                new Gson().toJson(searchHistory));
                    }
                }
            } catch (Exception e) {
                // An exception from the request takes the same path as an accepted one: timeout
                // started and keyword recorded.
                e.printStackTrace();
                startSearchTimeout();
                if (searchHistory != null) {
                    if (searchHistory.contains(keyword)) {
                        searchHistory.remove(keyword);
                    }
                    searchHistory.add(0, keyword);
                    historyAdapter.notifyDataSetChanged();
                    PreferenceUtil.putString("search_history",
                            new Gson().toJson(searchHistory));
                }
            }
        }
    }

    /**
     * Poi检索结果查看
     * 
     * @param results
     */
    private void showPoiResults(ArrayList<Address> results) {

        // Exactly one filtered result is returned at once through returnIfValid without any
        // dialog; any other count, including zero, opens the list dialog.
        if (results.size() == 1) {
            Address addr = results.get(0);
            selectedAddress = addr;
            returnIfValid();
        } else {
            resultDialog.show();

            // Window sizing is applied after show(): full width minus 30 dp padding on each side,
            // height wrapping its content.
            Window win = resultDialog.getWindow();
            int dp = FoUtil.dip2px(this, 30.0F);
            win.getDecorView().setPadding(dp, 0, dp, 0);
            WindowManager.LayoutParams layParam = win.getAttributes();
            layParam.width = WindowManager.LayoutParams.MATCH_PARENT;
            layParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(layParam);

            // Each call builds a new adapter and click listener over this result list.
            resultAdapter = new AddressListAdapter(this, results);
            resultList.setAdapter(resultAdapter);
            resultList.setOnItemClickListener(new AddressItemClickListener(this, results));
        }
    }

    private void setListeners() {
        // Called from onCreate after every view is found, since each listener is attached to a
        // view that must already exist.
        keywordInput.addTextChangedListener(new SearchInputTextWatcher(this));
        saveButton.setOnClickListener(new SearchButtonClickListener(this));
        suggestList.setOnItemClickListener(new PreferenceSuggestItemClickListener(this));
        historyList.setOnItemClickListener(new PreferenceHistoryItemClickListener(this));
        ((ImageView) findViewById(R.id.general_header_left_btn))
                .setOnClickListener(new CloseClickListener(this));
    }

    /**
     * 根据数据刷新列表显示：1 建议列表，2 历史列表
     */
    private void updateListVisibility(int type) {
        // Type 1 shows suggestions and hides footView when any exist, otherwise the reverse; type
        // 2 only toggles history, resizing it first; other values do nothing.
        if (type == 1) {
            if (suggestAdapter.getCount() > 0) {
                suggestList.setVisibility(View.VISIBLE);
                footView.setVisibility(View.GONE);
            } else {
                suggestList.setVisibility(View.GONE);
                footView.setVisibility(View.VISIBLE);
            }
        } else if (type == 2) {
            if (historyAdapter.getCount() > 0) {
                setListViewHeightBasedOnChildren(historyList);
                historyList.setVisibility(View.VISIBLE);
            } else {
                historyList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 选中地址有名称和地址时返回
     */
    final void returnIfValid() {
        // Locks on the current selectedAddress object; with an empty name or address nothing
        // happens and the screen stays.
        synchronized (selectedAddress) {
            if (!FoUtil.isEmptyString(selectedAddress.getName())
                    && !FoUtil.isEmptyString(selectedAddress.getAddress())) {
                backWithAddress(selectedAddress);
            }
            return;
        }
    }

    private void startSearchTimeout() {
        // Clears pending codeFour messages, then posts a HideResultListRunnable to run 10000 ms
        // (10 s) later.
        messageHandler.removeMessages(codeFour);
        messageHandler.postDelayed(new HideResultListRunnable(this), 10000L);
    }

    /**
     * 关键字有歧义时选择城市
     */
    private void showCityPicker() {
        // Needs cityList from an ambiguous reply; the list is attached after show(), and the tap
        // listener receives the dialog itself.
        if (cityList != null) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            dialog.setContentView(R.layout.activity_search_citylist);
            ListView cityListView = (ListView) dialog.findViewById(R.id.lv_search_citylist);
            cityListView.setAdapter(new PreferenceCityListAdapter(this));
            cityListView.setOnItemClickListener(new SearchCityDialogItemListener(this, dialog));
        }
    }

    /**
     * 清除输入和清空历史的点击处理
     */

    @Override
    public void onClick(View v) {

        // The clear icon only empties the input; the footer's clear text empties the in-memory
        // history, deletes the stored JSON and hides the history list.
        if (v != null) {
            switch (v.getId()) {
                case R.id.search_Inputclear:
                    keywordInput.setText("");
                    break;
                case R.id.txt_clearH:
                    searchHistory.clear();
                    PreferenceUtil.removeString("search_history");
                    historyList.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidunavi_prefersearch);
        Intent i = getIntent();
        if (i != null) {
            // fromPreference keeps 0 when the extra is missing.
            fromPreference = i.getIntExtra("is_from_preference", 0);
        }
        setHeaderLeftBtn();
        // Both search clients use this activity as listener and are released in onDestroy.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);

        keywordInput = (AutoCompleteTextView) findViewById(R.id.et_navi_collection_keyword);
        dropdownAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
        keywordInput.setAdapter(dropdownAdapter);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_search_loading);
        saveButton = (TextView) findViewById(R.id.tv_save);
        historyList = (ListView) findViewById(R.id.lv_search_history);
        suggestList = (ListView) findViewById(R.id.lv_search_suggest);
        historyList.setVisibility(View.GONE);
        suggestList.setVisibility(View.GONE);

        loadingIcon = (ImageView) findViewById(R.id.iv_search_loading);
        clearInputButton = (ImageView) findViewById(R.id.search_Inputclear);
        clearInputButton.setOnClickListener(this);
        // The footer is added here, before onResume sets the history adapter, since older Android
        // versions reject footers added after setAdapter.
        footView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.poisearch_footview,
                null);
        TextView clearText = (TextView) footView.findViewById(R.id.txt_clearH);
        clearText.setOnClickListener(this);
        historyList.addFooterView(footView);// ListView底部显示清空历史

        // Empty lists give the adapters data before onResume loads the saved history.
        searchHistory = new ArrayList<String>();
        historyAdapter = new HistoryListAdapter(this);

        suggestions = new ArrayList<String>();
        suggestAdapter = new HighlightSuggestAdapter(this);

        setListeners();
        timeoutHelper = new LocationHelper(this, new LocationReceiver(this), 1500);
        // Must run before any POI reply arrives, because showPoiResults uses resultDialog and
        // resultList.
        showResultDialog();

        FoUtil.printErrorLog("PreferenceSearchActivity 百度导航 xxxx");
        SpeechUtils.log("PreferenceSearchActivity", " initBaiduNaviManager..  ");
        NaviEngineInitializer.initEngine(this, null);
    }

    @Override
    protected void onDestroy() {
        // poiSearch and suggestionSearch are non-null here because onCreate created both.
        poiSearch.destroy();
        suggestionSearch.destroy();
        if (timeoutHelper != null) {
            timeoutHelper.stopLocation();
        }
        super.onDestroy();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Any error shows the not-found toast; otherwise the name and address are toasted.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            FoUtil.toast(getApplicationContext(), R.string.sorry_not_find);
        } else {
            FoUtil.toast(getApplicationContext(), result.getName() + ": "
                    + result.getAddress());
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null reply or RESULT_NOT_FOUND returns without sending any message, so no codeOne
        // follows.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {// 正常结果
            List<PoiInfo> itemList = result.getAllPoi();
            if (itemList != null && itemList.size() > 0) {
                ArrayList<Address> addresses = new ArrayList<Address>();
                for (PoiInfo item : itemList) {
                    // Keeps entries with non-empty name and address, neither equal to the text
                    // "null", and both coordinates above 0; for example a POI at latitude 0.0 is
                    // dropped.
                    if (!FoUtil.isEmptyString(item.name) && !FoUtil.isEmptyString(item.address)
                            && !item.name.equals("null") && !item.address.equals("null")
                            && !(item.location.latitude <= 0.0)
                            && !(item.location.longitude <= 0.0)) {
                        Address addr = new Address();
                        addr.setName(item.name);
                        addr.setAddress(item.address);
                        addr.setLatitude(item.location.latitude);
                        addr.setLongitude(item.location.longitude);
                        addresses.add(addr);
                    }
                }
                // Called even if filtering removed every entry; codeOne follows.
                showPoiResults(addresses);
                messageHandler.sendEmptyMessage(codeOne);
            }
        }
        // AMBIGUOUS_KEYWORD replaces cityList with the suggested city names and opens the picker;
        // other error codes do nothing.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {// 异常结果
            List<CityInfo> itemList = result.getSuggestCityList();
            if (itemList != null && itemList.size() > 0) {
                cityList = new ArrayList<String>();
                for (CityInfo item : itemList) {
                    cityList.add(item.city);
                }
                messageHandler.sendEmptyMessage(codeOne);
                showCityPicker();
            }
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // Both lists are cleared first, so a null or empty reply leaves no suggestions and
        // updateListVisibility(1) shows footView instead; null keys are skipped.
        dropdownAdapter.clear();
        suggestions.clear();
        if (result != null && result.getAllSuggestions() != null) {
            for (SuggestionInfo info : result.getAllSuggestions()) {
                if (info.key != null) {
                    suggestions.add(info.key);
                }
            }
        }
        // A new adapter is built on each reply (only when one already exists) and then set on
        // suggestList.
        if (suggestAdapter != null) {
            suggestAdapter = new HighlightSuggestAdapter(this);
        }
        if (suggestions != null) {
            suggestList.setAdapter(suggestAdapter);
            updateListVisibility(1);
        }
    }

    /**
     * 选择我的位置
     * 
     * @param v
     */
    public void onMyLocation(View v) {
        // Reads the point stored under "start"; while none is available a loading toast is shown,
        // otherwise it is saved and returned like a search result.
        Address addr = Address.getPoiAddress(PreferenceUtil
                .getString("start"));
        if (addr == null) {
            FoUtil.toast(this, R.string.nv_pre_search_my_loading);
        } else {
            backWithAddress(addr);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focuses the input after 1000 ms, then reloads history from "search_history"; with no
        // stored JSON or a parse error the in-memory list is kept.
        new Handler().postDelayed(new SearchInputFocusRunnable(this), 1000);
        try {
            String json = PreferenceUtil.getString("search_history");
            if (json != null) {
                Log.e("searchhistory", json);
                searchHistory = new Gson().fromJson(json, ArrayList.class);
            }
            if (searchHistory != null) {
                historyList.setAdapter(historyAdapter);
                updateListVisibility(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 地图选择
     * 
     * @param v
     */
    public void onToMap(View v) {
        // Passes the same is_from_preference value to the map picker and finishes this screen, so
        // Back from the picker does not come here.
        Intent intent = new Intent(PreferenceSearchActivity.this, BaiduNaviSelectPointActivity.class);
        intent.putExtra("is_from_preference", fromPreference);
        startActivity(intent);
        FoUtil.animForActivity(PreferenceSearchActivity.this, true);
        this.finish();
    }

    /**
     * 按子项高度设置listview高度
     * 
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {

        // Measures each row unconstrained and sums heights plus dividers between rows; for example
        // 3 rows of 60 px with 1 px dividers give 180 + 2 = 182. With the footer added,
        // getAdapter() returns the wrapping adapter whose count includes the footer row. Without
        // an adapter the height is left unchanged.
        ListAdapter mAdapter;
        if ((mAdapter = listView.getAdapter()) == null) {
            return;
        }
        if (listView == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = mAdapter.getCount(); i < len; i++) {
            View listItem = mAdapter.getView(i, null, listView);
            if (listItem == null) {
                continue;
            }
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);

        listView.setLayoutParams(params);
    }
}
