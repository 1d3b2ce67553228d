/*
 * Menu item handler that zooms the navigation map out through the BNMapController singleton. The
 * item position is ignored.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.calviria.ijiazu.ui.menu.ItemClickListener;

class ZoomOutClickListener
        implements ItemClickListener {
    final BNavigatorActivity activity;

    ZoomOutClickListener(BNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        BNMapController.getInstance().zoomOut();
    }
}
