/*
 * Opens the Baidu Map app for turn-by-turn navigation and runs keyword and nearby POI searches
 * through NaviUtilsBaidu. Both search methods reject an empty keyword at once and otherwise hand a
 * GetPoiSearchResultListener to NaviUtilsBaidu. That listener later turns the Baidu PoiResult into
 * a NaviAddress list, or into a failure, for the caller's IPoiSearch. startNavi reports bad input
 * and launch errors through INaviListener with code -1 and type 2016010402.
 */
package com.calviria.ijiazu.navisdk.impl.externalnavi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.navisdk.INaviListener;
import com.calviria.ijiazu.navisdk.IPoiSearch;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.navisdk.impl.NaviExternalBase;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.navisdk.util.NaviUtilsBaidu;
import com.calviria.ijiazu.util.FoUtil;

import java.util.List;

/**
 * Baidu map backend. Its naviType 2016010402 shares the stored record key with the default type.
 */
public class NaviExternalBaiDu extends NaviExternalBase {

	/**
	 * Overwrites the field defaults, so this object uses type 2016010402 and prefixes every log
	 * line in this class with its own TAG.
	 */
	public NaviExternalBaiDu() {
		naviType = 2016010402;
		TAG = "NaviExternalBaiDu";
	}

	/**
	 * 通过百度SDK检索
	 */
	@Override
	public void searchAddress(String keyword, IPoiSearch search) {
		// An empty keyword fails at once with code -1 and key 2016010401L, not search.getKey().
		if (FoUtil.isEmptyString(keyword)) {
			if (search != null) {
				search.onFail(-1, "keyword == null", 2016010401L);
			}
			return;
		}
		// search may be null here; the listener checks for null before each callback, so a null
		// search only drops the results.
		GetPoiSearchResultListener listener = new GetPoiSearchResultListener(search);
		// The keyword search is scoped to NaviConfig.CurrentCity; results arrive later through the
		// listener's onGetPoiResult.
		NaviUtilsBaidu.searchAddress(NaviConfig.CurrentCity, keyword, listener);
		
	}

	/**
	 * 通过百度SDK检索
	 */
	@Override
	public void searchNearAddress(double latitude, double longitude,
			String keyword, IPoiSearch search) {
		// Same empty-keyword rule as searchAddress: code -1 and key 2016010401L instead of the
		// search's own key.
		if (FoUtil.isEmptyString(keyword)) {
			if (search != null) {
				search.onFail(-1, "keyword == null", 2016010401L);
			}
			return;
		}
		
		// Only the coordinates are set. The other fields stay at their defaults.
		NaviAddress location = new NaviAddress();
		location.latitude = latitude;
		location.longitude = longitude;
		GetPoiSearchResultListener listener = new GetPoiSearchResultListener(search);
		NaviUtilsBaidu.searchNearAddress(location, keyword, listener);
	}

	@Override
	public void startNavi(NaviAddress addressStart, NaviAddress addressEnd,
			INaviListener listener, Activity activity) {
		FoUtil.printLog(TAG +" NaviConfig.App_External_BaiDu >startNavi");
		// Both ends are needed because each supplies the coordinates for a LatLng below.
		if (addressStart == null || addressEnd == null) {
			FoUtil.printLog(TAG + " NaviConfig.App_External_BaiDu >"+"addressStart == null || addressEnd ==null QQQ");
			if (listener != null) {
				FoUtil.printLog(TAG + " NaviConfig.App_External_BaiDu >"+"addressStart == null || addressEnd == null");
				listener.onFail(-1, 2016010402, " addressStart == null || addressEnd ==null ");
			}
			return;
		}
		// Null or empty names are replaced with "" before building NaviParaOption.
		String sName = "";
		if (FoUtil.isEmptyString(addressStart.name) == false) {
			sName = addressStart.name;
		}
		LatLng pstart = new LatLng(addressStart.latitude, addressStart.longitude);
		String dName = "";
		if (FoUtil.isEmptyString(addressEnd.name) == false) {
			dName = addressEnd.name;
		}
		LatLng pDest = new LatLng(addressEnd.latitude, addressEnd.longitude);
		NaviParaOption para = new NaviParaOption()
		.startPoint(pstart).endPoint(pDest)
		.startName(sName).endName(dName);
		FoUtil.printLog(TAG + " NaviConfig.App_External_BaiDu >"+"startNavi A");
		try {
			// The launch uses the application context from IjiazuApp rather than the activity
			// argument.
			BaiduMapNavigation.openBaiduMapNavi(para, IjiazuApp.getContext());
			FoUtil.printLog(TAG + " NaviConfig.App_External_BaiDu >"+"startNavi B");
		} catch (BaiduMapAppNotSupportNaviException e) {
			// When the Baidu Map app is missing or cannot navigate, the listener is told first and
			// a dialog is attempted afterwards, so the failure callback still runs if the dialog
			// cannot be shown.
			if (listener != null) listener.onFail(-1, 2016010402, " BaiduMapAppNotSupportNaviException ");
			FoUtil.printLog(TAG + " NaviConfig.App_External_BaiDu > "+"BaiduMapAppNotSupportNaviException");
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(IjiazuApp.getContext());
				builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
				builder.setTitle("提示");
				// Both buttons only dismiss the dialog and start nothing else.
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// Any exception from building or showing the dialog is caught and discarded, so it
				// never leaves startNavi.
				builder.create().show();
			} catch (Exception e2) {
			}
			e.printStackTrace();
		}catch (Exception e) {
			FoUtil.printLog(TAG + " NaviConfig.App_External_BaiDu > "+"Exception");
			listener.onFail(-1, 2016010402, " Exception ");
			e.printStackTrace();
		}
	}

	@Override
	public void destory() {
		// A fresh PoiSearch instance is created and then destroyed at once.
		PoiSearch mPoiSearch = PoiSearch.newInstance();
		if (mPoiSearch != null) {
			mPoiSearch.destroy();	
		}
	}

	@Override
	public void goBackApp() {
		
	}
	
	/**
	 * Adapts Baidu POI callbacks to IPoiSearch. Detail results are ignored.
	 */
	private class GetPoiSearchResultListener implements OnGetPoiSearchResultListener {

		private IPoiSearch search;
		private GetPoiSearchResultListener(){
			
		}
		
		/**
		 * The wrapped search is kept for the whole asynchronous search and may be null; every
		 * callback below checks it.
		 */
		public GetPoiSearchResultListener(IPoiSearch search) {
			this.search = search;
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {

		}

		@Override
		public void onGetPoiResult(PoiResult result) {
			// Success needs both the raw POI list and the translated list to be non-empty. Any
			// other case, including a null result, calls onFail with the search's own key.
			if (result != null) {
				List<PoiInfo> pList = result.getAllPoi();
				if (pList != null && pList.size() > 0 && search != null) {
					// The translated list is checked again because translation can yield an empty
					// list even from a non-empty POI list.
					List<NaviAddress> list = NaviUtilsBaidu.translateToNaviAddress(pList);
					if (list != null && list.size() > 0) {
						search.onPoiSearch(list, search.getKey());
						return;
					}
				}
			}
			if (search != null) {
				search.onFail(-1, "未找到结果", search.getKey());
			}
		}

	}


}
