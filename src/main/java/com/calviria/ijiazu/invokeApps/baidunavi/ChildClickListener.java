/*
 * Handles taps on a child row of the offline-map list: when the activity reports a network
 * connection it toggles that row's download, and otherwise it does nothing.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final OfflineMapActivity activity;
    
    ChildClickListener(OfflineMapActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
            long id) {

        // Every path returns false, so the list does not treat the click as consumed; exceptions
        // from the activity calls are printed and swallowed.
        try {
            if (activity.isNetworkConnected(activity)) {
                activity.toggleDownload(groupPosition, childPosition);
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
