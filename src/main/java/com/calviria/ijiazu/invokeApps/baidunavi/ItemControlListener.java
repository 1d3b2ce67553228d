/*
 * Handles a row's control button. It asks the handler to toggle that row's download, and when the
 * row's status is 2 it also opens the removal dialog.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

class ItemControlListener implements View.OnClickListener {
    final int groupPosition;
    final int childPosition;
    final MapExpandListAdapter adapter;

    ItemControlListener(MapExpandListAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        OfflineCityItem city;
        int status;

        // Code 1005 carries the group and child positions as arg1 and arg2, and the handler passes
        // them to toggleDownload. The message is skipped when no handler is set.
        if (null != adapter.handler) {
            adapter.handler.obtainMessage(1005, groupPosition,
                    childPosition).sendToTarget();
        }
        city = adapter.getChildItem(groupPosition, childPosition);
        status = city.getStatus();
        // Only status 2 has a case here; any other status does nothing more.
        switch (status) {
        case 2:
            adapter.showRemoveDialog(city, groupPosition, childPosition);
            break;

        }
    }
}
