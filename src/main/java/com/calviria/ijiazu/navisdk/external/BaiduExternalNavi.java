/*
 * Navigation provider that hands route guidance to the separately installed Baidu Maps app through
 * BaiduMapNavigation. Searches use the Baidu SDK POI search, and PoiResultListener converts the
 * results. When Baidu Maps cannot navigate, the callback gets an error and an install prompt is
 * shown. Both buttons of that prompt only dismiss it.
 */
package com.calviria.ijiazu.navisdk.external;

import android.app.Activity;
import android.app.AlertDialog;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.navisdk.NaviSearchListener;
import com.calviria.ijiazu.navisdk.NaviStartListener;
import com.calviria.ijiazu.navisdk.store.EmptyNaviAddressStore;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.navisdk.gaode.BaiduNaviUtils;
import com.calviria.ijiazu.navisdk.gaode.NaviConstants;
import com.calviria.ijiazu.util.FoUtil;

public class BaiduExternalNavi extends EmptyNaviAddressStore {
	public BaiduExternalNavi() {
		// Navigation errors report 2016010402, while the empty-keyword search errors below pass
		// 2016010401 as their key.
		naviType=2016010402;
		logTag="NaviExternalBaiDu";
	}

	@Override
	public void launchApp() {
	}

	/**
	 * 搜索地址
	 * 
	 * @param addressKey
	 *            地址关键字
	 **/
	@Override
	public void searchAddress2(String addressKey, NaviSearchListener callback) {
		if (FoUtil.isEmpty(addressKey)) {
			if (callback != null) {
				callback.onSearchError(-1, "keyword == null",
						2016010401L);
			}
		}else{
			PoiResultListener listener = new PoiResultListener(this, callback);
			BaiduNaviUtils.searchPoiInCity(NaviConstants.defaultCity,addressKey, listener);
		}
	}

	/** 搜索 附近的地址 **/
	@Override
	public void searchNearAddress2(double latitude, double longitude,
			String keyword, NaviSearchListener callback) {
		if (FoUtil.isEmpty(keyword)) {
			if (callback != null) {
				callback.onSearchError(-1, "keyword == null",
						2016010401L);
			}
		} else {
			// Only the coordinates are set, because the address is just the centre of the nearby
			// search.
			NaviAddress address = new NaviAddress();
			address.latitude = latitude;
			address.longitude = longitude;
			BaiduNaviUtils.searchNearbyPois(address, keyword,
					new PoiResultListener(this, callback));
		}
	}

	/**
	 * 百度地图导航
	 **/
	@Override
	public void startNavi(NaviAddress addressStart, NaviAddress addressEnd,
			NaviStartListener callback, Activity activity) {
		FoUtil.printLog(logTag+ " NaviConfig.App_External_BaiDu >startNavi");
		if(addressStart!=null && addressEnd !=null){
				LatLng startLatilng=null;
				LatLng endLatilng=null;
				// A missing name falls back to "", so the option always receives a non-null name.
				// The coordinates are passed as they stand.
				String startName="";
				if(!FoUtil.isEmpty(addressStart.name)){
					startName=addressStart.name;
					
				}
				startLatilng=new LatLng(addressStart.latitude,addressStart.longitude);
				String endName="";
				if(!FoUtil.isEmpty(addressEnd.name)){
					endName=addressEnd.name;
				}
				endLatilng=new LatLng(addressEnd.latitude, addressEnd.longitude);
				NaviParaOption para = new NaviParaOption().startPoint(startLatilng).
		                 endPoint(endLatilng).startName(startName).
		                   endName(endName);
				FoUtil.printLog(logTag+ " NaviConfig.App_External_BaiDu >startNavi A");
				try {
					// The application context is used here; the activity parameter plays no part
					// in this method.
					BaiduMapNavigation.openBaiduMapNavi(para, IjiazuApp.
							 getContext());
					FoUtil.printLog(logTag+ " NaviConfig.App_External_BaiDu >startNavi B");
				} catch (BaiduMapAppNotSupportNaviException e) {
					  // The callback hears of the failure before the install prompt is shown.
					  if (callback != null) callback.onNaviError(-1, 2016010402, " " +
							  "BaiduMapAppNotSupportNaviException ");
					  FoUtil.printLog(
							  logTag
							  + " NaviConfig.App_External_BaiDu > BaiduMapAppNotSupportNaviException");
					// Any exception raised while building or showing the prompt is caught and
					// ignored, so the stack trace below is still printed.
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								IjiazuApp.getContext());
						builder.setMessage(
								"您尚未安装百度地图app或app版本过低，点击确认安装？");
						builder.setTitle("提示");
						// Neither button does more than dismiss the dialog.
						builder.setPositiveButton("确认", new PositiveDismissListener(this));
						builder.setNegativeButton("取消",
								new NegativeDismissListener(this));
						builder.create().show();
					} catch (Exception e2) {

					}
					e.printStackTrace();
				}catch (Exception e2) {
					// Any other failure while opening the app is reported with the same provider
					// code.
					FoUtil.printLog(
							  logTag
							  + " NaviConfig.App_External_BaiDu > Exception");
					callback.onNaviError(-1, 2016010402, " " +
			                  "Exception ");
					e2.printStackTrace();
				}	
		}else{
			// A null start or end address skips navigation entirely.
			FoUtil.printLog(logTag+" NaviConfig.App_External_BaiDu > addressStart == null || addressEnd ==null QQQ");
			if (callback != null) {
				FoUtil.printLog(logTag+" NaviConfig.App_External_BaiDu > addressStart == null || addressEnd == null");
				callback.onNaviError(-1, 2016010402,
						" addressStart == null || addressEnd ==null ");
			}
		}
	}
}
