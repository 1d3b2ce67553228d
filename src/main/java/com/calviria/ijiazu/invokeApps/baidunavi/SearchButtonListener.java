/*
 * Starts a keyword search in the owning activity when the search button is clicked, with the query
 * read from the activity's search input field.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;

class SearchButtonListener implements View.OnClickListener {
    final PoiSearchActivity activity;
    
    SearchButtonListener(PoiSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Only non-empty input starts a search. Empty input shows the no_keyword toast.
        if (!FoUtil.isEmptyString(activity.searchInput.getText().toString())) {
            // The text is passed as typed, with no city given, unlike the city dialog's
            // searchWithCity path.
            activity.searchWithKeyword(activity.searchInput.getText().toString());
        } else {
            FoUtil.toast(activity.getApplicationContext(), R.string.no_keyword);
        }
    }
}
