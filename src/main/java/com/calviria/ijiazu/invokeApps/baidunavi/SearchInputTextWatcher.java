/*
 * Refreshes the live suggestions on each edit of the keyword box. It clears the old suggestions
 * and records the text as lastKeyword, then either shows list 0 for an empty box or shows list 1
 * and sends a suggestion request scoped to the saved city.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;

class SearchInputTextWatcher implements TextWatcher {
    final PreferenceSearchActivity activity;

    SearchInputTextWatcher(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Calling removeAll with the list itself empties it, so old entries are gone before any
        // new results arrive.
        this.activity.suggestions.removeAll(this.activity.suggestions);
        this.activity.lastKeyword = this.activity.keywordInput.getText().toString();
        if (this.activity.lastKeyword.length() <= 0) {
            this.activity.showListView(0);
            return;
        }
        this.activity.showListView(1);
        String city = PreferenceUtil.getString("city");
        if (FoUtil.isEmptyString(city)) {
            // When no city has been saved yet, a fixed default city name is used.
            city = "北京";
        }
        try {
            this.activity.suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(this.activity.lastKeyword).city(city));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
