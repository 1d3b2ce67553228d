/*
 * Navigation implementation with its own storage type whose search, navigation, destory and
 * goBackApp overrides only call NaviExternalBase, so they do nothing; only the inherited address
 * storage does work.
 */
package com.calviria.ijiazu.navisdk.impl.externalnavi;

import android.app.Activity;

import com.calviria.ijiazu.navisdk.INaviListener;
import com.calviria.ijiazu.navisdk.IPoiSearch;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.navisdk.impl.NaviExternalBase;

public class NaviExternalTuBa extends NaviExternalBase {

	public NaviExternalTuBa() {
		// Sets the storage key type; TAG is left as "NaviBase", so log lines from the inherited
		// methods carry that tag.
		naviType = 2016010404;
	}
	
	@Override
	public void searchAddress(String keyword, IPoiSearch search) {
		// Delegates to the empty base method, so the listener is never called.
		super.searchAddress(keyword, search);
	}

	@Override
	public void searchNearAddress(double latitude, double longitude,
			String keyword, IPoiSearch search) {
		super.searchNearAddress(latitude, longitude, keyword, search);
	}

	@Override
	public void startNavi(NaviAddress addressStart, NaviAddress addressEnd,
			INaviListener listener, Activity activity) {
		super.startNavi(addressStart, addressEnd, listener, activity);
	}

	@Override
	public void destory() {
		super.destory();
	}

	@Override
	public void goBackApp() {
		super.goBackApp();
	}

}
