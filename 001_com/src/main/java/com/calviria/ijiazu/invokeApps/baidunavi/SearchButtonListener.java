package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.CommonUtils;

class SearchButtonListener implements View.OnClickListener {
    final PoiSearchActivity activity;
    
    SearchButtonListener(PoiSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Only non-empty input starts a search. Empty input shows the no_keyword toast.
        if (!CommonUtils.isEmpty(activity.searchInput.getText().toString())) {
            activity.searchWithKeyword(activity.searchInput.getText().toString());
        } else {
            CommonUtils.showToast(activity.getApplicationContext(), R.string.no_keyword);
        }
    }
}
