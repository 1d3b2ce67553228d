/*
 * Menu item listener that replans the route on the navigator activity for any item; the clicked
 * position is ignored.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.calviria.ijiazu.ui.menu.ItemClickListener;

class NaviItemClickListener implements ItemClickListener{

	private final BNavigatorActivity activity;

	NaviItemClickListener(BNavigatorActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(int position) {
		activity.replanRoute();
	}

}
