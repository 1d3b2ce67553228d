/*
 * Navigation implementation that sends searches to NaviUtilsGaoDe within NaviConfig.CurrentCity,
 * starts routes through NaviUtilsGaoDe.startNavi, and reopens the configured GaoDe package when
 * asked to go back. It stores addresses under its own naviType through the NaviBase methods. Empty
 * keywords and missing route arguments fail through the caller's listener with code -1 instead of
 * reaching NaviUtilsGaoDe.
 */
package com.calviria.ijiazu.navisdk.impl.externalnavi;

import android.app.Activity;
import android.content.Intent;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.navisdk.INaviListener;
import com.calviria.ijiazu.navisdk.IPoiSearch;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.navisdk.impl.NaviExternalBase;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.navisdk.util.NaviUtilsGaoDe;
import com.calviria.ijiazu.util.FoUtil;

public class NaviExternalGaoDe extends NaviExternalBase {

	public NaviExternalGaoDe() {
		// Gives this implementation its own storage key, separate from the default type.
		naviType = 2016010403;
		TAG = "NaviExternalGaoDe";
	}
	
	@Override
	public void searchAddress(String keyword, IPoiSearch search) {
		FoUtil.printLog(TAG+" searchAddress() start");
		// An empty keyword fails with -1 and "keyword is null", tagged with the search's own key;
		// a null search is skipped but the method still returns.
		if (FoUtil.isEmptyString(keyword)) {
			String err = "keyword is null";
			if (search != null) {
				search.onFail(-1, err, search.getKey());
			}
			FoUtil.printLog(TAG+" "+err);
			return;
		}
		FoUtil.printLog(TAG+" searchAddress() start keyword:"+keyword);
		String city = NaviConfig.CurrentCity;
		FoUtil.printLog(TAG+" start NaviUtilsGaoDe.searchAddress()");
		NaviUtilsGaoDe.searchAddress(city, keyword, search);
	}

	@Override
	public void searchNearAddress(double latitude, double longitude,
			String keyword, IPoiSearch search) {
		FoUtil.printLog(TAG+" start searchNearAddress");
		if (FoUtil.isEmptyString(keyword)) {
			String err = "keyword is null";
			if (search != null) {
				search.onFail(-1, err, search.getKey());
			}
			FoUtil.printLog(TAG+" "+err);
			return;
		}
		// The latitude and longitude parameters are not used; the centre point comes from
		// NaviControl.getCurrentNaviAddress().
		SceneNaviInfo info = NaviControl.getCurrentNaviAddress();
		NaviAddress address = new NaviAddress();
		address.latitude = info.latitude;
		address.longitude = info.longitude;
		String city = NaviConfig.CurrentCity;
		NaviUtilsGaoDe.searchNearAddress(address, city, keyword, search);
	}

	@Override
	public void startNavi(NaviAddress address, NaviAddress addressEnd, 
			INaviListener listener, Activity ac) {
		// All three must be non-null, though only addressEnd and the listener are passed on; the
		// start point comes from NaviUtilsGaoDe.
		if (address == null || addressEnd == null || ac == null) {
			if (listener != null) {
				listener.onFail(-1, 2016010403, "can shu error");
			}
			return;
		}
		NaviUtilsGaoDe.startNavi(addressEnd, listener);
	}

	@Override
	public void destory() {
		
	}

	@Override
	public void goBackApp() {
		try{
			// getLaunchIntentForPackage returns null when the package has no launch activity; the
			// resulting exception, like any other here, is caught and printed.
			Intent intent = IjiazuApp.getContext().getPackageManager()
					.getLaunchIntentForPackage(NaviConfig.GaoDe_APP_Package);
			IjiazuApp.getInstance().startActivity(intent);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

}
