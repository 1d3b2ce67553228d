/*
 * Wraps a BaiduNaviAdapter and Context as a NaviActionListener; each onAction call starts home
 * navigation with the Context saved at construction.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.content.Context;

class NaviHomeCallback implements NaviActionListener {
	final BaiduNaviAdapter adapter;
	final Context context;
	
	NaviHomeCallback(BaiduNaviAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public void onAction() {
		adapter.startHomeNavi(context);
	}
}
