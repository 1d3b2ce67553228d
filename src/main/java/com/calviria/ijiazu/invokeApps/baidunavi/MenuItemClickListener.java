/*
 * Menu item handler that toggles traffic on the BNavigatorActivity. The position is ignored, so
 * every item does the same thing.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.calviria.ijiazu.ui.menu.ItemClickListener;

class MenuItemClickListener
        implements ItemClickListener {
    final BNavigatorActivity activity;

    MenuItemClickListener(BNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        this.activity.toggleTraffic();
    }
}
