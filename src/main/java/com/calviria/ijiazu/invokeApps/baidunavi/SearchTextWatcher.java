/*
 * On each edit, empties the history list and switches mode by whether the input is empty. For
 * non-empty input it also requests suggestions for the keyword in the saved city.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;

class SearchTextWatcher implements TextWatcher {
    final PoiSearchActivity activity;
    
    SearchTextWatcher(PoiSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Calling removeAll with the list itself empties it.
        activity.historyList.removeAll(activity.historyList);
        // The keyword is read from the input field, not from the changed text passed in.
        String keyword = activity.searchInput.getText().toString();
        if (keyword.length() <= 0) {
            activity.chanageMode(0);
        } else {
            activity.chanageMode(1);
            String city = PreferenceUtil.getString("city");
            // An empty stored city falls back to a fixed city name.
            if (FoUtil.isEmptyString(city)) {
                city = "北京";
            }
            try {
                activity.suggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(keyword).city(city));
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        
    }
}
