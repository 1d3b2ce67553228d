/*
 * Receives the navigation SDK's request to jump to offline data download, and takes no action on
 * it.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.baidu.navisdk.ui.widget.RoutePlanObserver;

class DownloadJumpListener implements RoutePlanObserver.IJumpToDownloadListener {
    final BNavigatorActivity activity;

    DownloadJumpListener(BNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJumpToDownloadOfflineData() {
    }
}
