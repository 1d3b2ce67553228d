/*
 * Handles the search button: an already chosen address with a name is returned at once, otherwise
 * an empty keyword draws a toast and a non-empty one starts a POI search.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;

class SearchButtonClickListener implements View.OnClickListener {
    final PreferenceSearchActivity activity;

    SearchButtonClickListener(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String keyword = this.activity.keywordInput.getText().toString();
        // The selection takes priority, so text typed after an address has been chosen is not
        // searched.
        if (!FoUtil.isEmptyString(this.activity.selectedAddress.getName())) {
            this.activity.returnIfValid();
        } else if (FoUtil.isEmptyString(keyword)) {
            FoUtil.toast(this.activity.getApplicationContext(), R.string.no_keyword);
        } else {
            this.activity.searchPoi(keyword);
        }
    }
}
