/*
 * Navigation provider backed by the installed Amap app. launchApp opens the app by package name.
 * Both searches pass the caller's callback straight to NaviUtilsGaoDe and restrict them to
 * NaviConstants.defaultCity. startNavi hands only the destination to NaviUtilsGaoDe.navigate.
 * Errors here are keyed with callback.getKey() rather than a fixed number.
 */
package com.calviria.ijiazu.navisdk.external;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.navisdk.NaviSearchListener;
import com.calviria.ijiazu.navisdk.NaviStartListener;
import com.calviria.ijiazu.navisdk.store.EmptyNaviAddressStore;
import com.calviria.ijiazu.navisdk.control.NaviControl;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.navisdk.gaode.NaviConstants;
import com.calviria.ijiazu.navisdk.gaode.NaviUtilsGaoDe;
import com.calviria.ijiazu.util.FoUtil;

public class GaodeExternalNavi extends EmptyNaviAddressStore {
	public GaodeExternalNavi() {
		naviType = 2016010403;
		logTag = "NaviExternalGaoDe";
	}
	

	/** 启动app **/
	@Override
	public void launchApp() {
		// Exceptions from resolving or starting the launch intent are caught and only printed.
		try {
			PackageManager mPackageManager = IjiazuApp.getContext()
					.getPackageManager();
			Intent mIntent = mPackageManager
					.getLaunchIntentForPackage(NaviConstants.amapPackage);
			IjiazuApp.getInstance().startActivity(mIntent);
		} catch (Exception e) {
			// 打开amap本身出现异常的话，
			e.printStackTrace();
		}

	}

	/** 搜索附近的地址 **/
	@Override
	public void searchNearAddress2(double longitude, double latitude,
			String keyword, NaviSearchListener callback) {
		FoUtil.printLog(logTag + " start searchNearAddress");
		if (FoUtil.isEmpty(keyword)) {
			if (callback != null) {
				callback.onSearchError(-1, "keyword is null",
						callback.getKey());
			}
			FoUtil.printLog(logTag + " keyword is null");
		} else {
			// The search centre comes from NaviControl.getCurrentNaviInfo(); the longitude and
			// latitude parameters are not used.
			PoiItem2 poiItem = NaviControl.getCurrentNaviInfo();
			NaviAddress address = new NaviAddress();
			address.latitude = poiItem.latitude;
			address.longitude = poiItem.longitude;
			NaviUtilsGaoDe.searchNearby(address, NaviConstants.defaultCity,
					keyword, callback);
		}
	}

	/** 导航 **/
	@Override
	public void startNavi(NaviAddress addressStart, NaviAddress addressEnd,
			NaviStartListener callback, Activity activity) {
		// All three arguments are checked, although only addressEnd is passed on.
		if (addressStart == null || addressEnd == null || activity == null) {
			if (callback != null) {
				callback.onNaviError(-1, 2016010403,
						"can shu error");
			}
		} else {
			// Only the destination is handed over; the start address is not used.
			NaviUtilsGaoDe.navigate(addressEnd, callback);
		}
	}

	@Override
	public void searchAddress2(String keyword, NaviSearchListener callback) {
		FoUtil.printLog(logTag + " searchAddress() start");
		if (FoUtil.isEmpty(keyword)) {
			if (callback != null) {
				callback.onSearchError(-1, "keyword is null",
						callback.getKey());
			}
			FoUtil.printLog(logTag + " keyword is null");
		} else {
			FoUtil.printLog(logTag + " searchAddress() start keyword:"
					+ keyword);
			String city = NaviConstants.defaultCity;
			FoUtil.printLog(logTag + " start NaviUtilsGaoDe.searchAddress()");
			// The keyword search is restricted to NaviConstants.defaultCity.
			NaviUtilsGaoDe.searchAddress3(city, keyword, callback);
		}
	}

}
