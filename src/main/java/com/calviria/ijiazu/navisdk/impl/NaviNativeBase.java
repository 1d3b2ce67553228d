/*
 * Gives NaviBase's abstract search, navigation, destory and goBackApp methods empty bodies, so a
 * subclass inherits the address storage and overrides only what it needs; anything not overridden
 * does nothing and never calls its listener.
 */
package com.calviria.ijiazu.navisdk.impl;

import android.app.Activity;

import com.calviria.ijiazu.navisdk.INaviListener;
import com.calviria.ijiazu.navisdk.IPoiSearch;
import com.calviria.ijiazu.navisdk.data.NaviAddress;

public class NaviNativeBase extends NaviBase {

	@Override
	public void searchAddress(String keyword, IPoiSearch search) {
		
	}

	@Override
	public void searchNearAddress(double latitude, double longitude,
			String keyword, IPoiSearch search) {
		
	}

	@Override
	public void startNavi(NaviAddress addressStart, NaviAddress addressEnd,
			INaviListener listener, Activity activity) {
		
	}

	@Override
	public void destory() {
		
	}

	@Override
	public void goBackApp() {
		
	}






}
