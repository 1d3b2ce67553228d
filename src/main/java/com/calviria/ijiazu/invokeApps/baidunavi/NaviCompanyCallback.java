/*
 * Wraps a BaiduNaviAdapter and Context as a NaviActionListener; each onAction call starts company
 * navigation with the Context saved at construction.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.content.Context;

class NaviCompanyCallback implements NaviActionListener {
	final BaiduNaviAdapter adapter;
	final Context context;
	
	NaviCompanyCallback(BaiduNaviAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public void onAction() {
		adapter.startCompanyNavi(context);
	}
}
