/*
 * Runs a new search with the tapped entry from the activity's historyList, chosen by row position.
 * If that list is null, the tap is ignored.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    
    final PoiSearchActivity activity;
    
    HistoryItemClickListener(PoiSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
        if (null == activity.historyList) {
            return;
        }
        activity.searchWithKeyword(activity.historyList.get(position));
    }
}
