/*
 * Navigation provider that drives the in-app Baidu navigation engine. Searches go through
 * BaiduNaviUtils, and a NativePoiResultListener turns the Baidu POI results into NaviAddress lists
 * for the caller. startNavi first initializes the engine through NaviEngineInitializer;
 * NativeInitListener starts route guidance only after that reports success. An empty keyword or a
 * missing argument is reported to the callback at once with code -1, and no search or engine work
 * is started.
 */
package com.calviria.ijiazu.navisdk.baidunative;

import android.app.Activity;
import android.content.Intent;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviEngineInitializer;
import com.calviria.ijiazu.navisdk.NaviSearchListener;
import com.calviria.ijiazu.navisdk.NaviStartListener;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.navisdk.provider.NaviBase;
import com.calviria.ijiazu.navisdk.gaode.BaiduNaviUtils;
import com.calviria.ijiazu.navisdk.gaode.NaviConstants;
import com.calviria.ijiazu.util.FoUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeNavi extends NaviBase {
	public BaiduNativeNavi() {
		// This type code identifies the provider; the same number is also used as the key in this
		// class's search errors.
		naviType = 2016010401;
	}

	/** 启动app **/
	@Override
	public void launchApp() {
		// Acts only when isBNValid() returns false and an instance is already held; otherwise
		// launchApp does nothing and creates no navigator.
		if (!BNavigatorActivity.isBNValid() && BNavigatorActivity.instance != null) {
			Intent mBnavigatorActivityIntent = FoUtil.buildClearTopIntent(
					IjiazuApp.getContext(), BNavigatorActivity.class);
			IjiazuApp.getContext().startActivity(mBnavigatorActivityIntent);
			// Unlocks the screen against the existing instance, after the intent has been sent
			// from the application context.
			FoUtil.unLockScreen(BNavigatorActivity.instance);
		}
	}
	

	/** 根据关键字，搜索附近的地址 */
	@Override
	public void searchNearAddress2(double latitude, double longitude,
			String keyword, NaviSearchListener callback) {
		FoUtil.printLog(logTag + " searchNearAddress() ");
		// An empty keyword skips the search and reports -1 with key 2016010401.
		if (FoUtil.isEmpty(keyword)) {
			if (callback != null) {
				callback.onSearchError(-1, "搜索地址为空", 2016010401L);
			}
		} else {
			FoUtil.printLog(logTag + " start searchNearAddress() latitude:"
					+ latitude + " longitude:" + longitude + " keyword:"
					+ keyword);
			// Only the coordinates are filled in, because the address serves purely as the centre
			// point of the nearby search.
			NaviAddress naviAddress = new NaviAddress();
			naviAddress.latitude = latitude;
			naviAddress.longitude = longitude;

			BaiduNaviUtils.searchNearbyPois(naviAddress, keyword,
					new NativePoiResultListener(this, callback));
		}

	}

	/** 导航 **/
	@Override
	public void startNavi(NaviAddress startAddress, NaviAddress endAddress,
			NaviStartListener callback, Activity activity) {
		if (startAddress == null || endAddress == null || activity == null) {
			if (callback != null) {
				callback.onNaviError(-1, NaviConstants.defaultNaviType, "参数为空");
			}
		} else {
			// Start must come first and end second, since this list is passed unchanged through
			// NativeInitListener to startNavigation.
			List<NaviAddress> addresses = new ArrayList<NaviAddress>();
			addresses.add(startAddress);
			addresses.add(endAddress);
			NaviEngineInitializer.initEngine(activity,
					new NativeInitListener(this, addresses, activity, callback));
		}
	}

	@Override
	public void searchAddress2(String keyword, NaviSearchListener callback) {

		if (FoUtil.isEmpty(keyword)) {
			if (callback != null) {
				callback.onSearchError(-1, "keyword == null",
						2016010401L);
			}
		}
		else{
			NativePoiResultListener listener = new NativePoiResultListener(
					this, callback);
			// The keyword search is limited to NaviConstants.defaultCity and does not use the
			// caller's position.
			BaiduNaviUtils.searchPoiInCity(NaviConstants.defaultCity,keyword, listener);
		}
	}


}
