/*
 * Collapses one group of the offline-map list on click. The group index is read from the
 * activity's lastGroupPosition at click time, not when the listener is built.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;
import android.widget.ExpandableListView;

class CollapseClickListener implements View.OnClickListener {
    final ExpandableListView listView;
    final OfflineMapActivity activity;
    
    CollapseClickListener(OfflineMapActivity activity, ExpandableListView listView) {
        this.activity = activity;
        this.listView = listView;
    }
    @Override
    public void onClick(View v) {
        listView.collapseGroup(activity.lastGroupPosition);
    }
}
