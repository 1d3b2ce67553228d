/*
 * An item-click listener on the suggestion list of PreferenceSearchActivity that passes the tapped
 * text to searchPoi.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;
import android.widget.AdapterView;

/**
 * Searches POIs for the tapped suggestion text. Taps are ignored while the suggestion list is null
 * or empty.
 */
class PreferenceSuggestItemClickListener implements AdapterView.OnItemClickListener {
    final PreferenceSearchActivity activity;

    PreferenceSuggestItemClickListener(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.activity.suggestions == null || this.activity.suggestions.size() == 0) {
            return;
        }
        // The tapped position indexes suggestions directly, so the adapter must show that list in
        // the same order.
        this.activity.searchPoi(this.activity.suggestions.get(i));
    }
}
