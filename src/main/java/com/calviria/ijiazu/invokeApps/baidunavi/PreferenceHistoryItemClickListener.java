/*
 * An item-click listener on the history list of PreferenceSearchActivity that turns a tapped row
 * into a new POI search.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;
import android.widget.AdapterView;

/**
 * Runs the POI search again for the tapped history entry. Taps are ignored while the history is
 * null or empty.
 */
class PreferenceHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final PreferenceSearchActivity activity;

    PreferenceHistoryItemClickListener(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.activity.searchHistory == null || this.activity.searchHistory.size() == 0) {
            return;
        }
        // The tapped position indexes searchHistory directly, so the list shown must keep the same
        // order as searchHistory.
        this.activity.searchPoi(this.activity.searchHistory.get(i));
    }
}
