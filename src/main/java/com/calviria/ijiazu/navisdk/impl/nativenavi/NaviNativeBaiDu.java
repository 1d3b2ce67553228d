/*
 * Implements the in-app Baidu navigation backend on top of NaviNativeBase. Keyword and nearby POI
 * searches go to NaviUtilsBaidu together with a GetPoiSearchResultListener, which turns the
 * returned PoiInfo list into NaviAddress objects and reports them, or a failure, to the caller's
 * IPoiSearch. Navigation first asks FoKeyValidation to initialize the Baidu navigation engine. It
 * launches the route through NaviUtilsBaidu.startLaunchNavi only when that callback reports
 * success. goBackApp reopens BNavigatorActivity through its static instance.
 */
package com.calviria.ijiazu.navisdk.impl.nativenavi;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.FoKeyValidation;
import com.calviria.ijiazu.navisdk.INaviListener;
import com.calviria.ijiazu.navisdk.IPoiSearch;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.navisdk.impl.NaviNativeBase;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.navisdk.util.NaviUtilsBaidu;
import com.calviria.ijiazu.util.FoUtil;

import java.util.ArrayList;
import java.util.List;

public class NaviNativeBaiDu extends NaviNativeBase {

	public NaviNativeBaiDu() {
		naviType = NaviConfig.App_Internal_BaiDu;
	}

	@Override
	public void searchAddress(String keyword, IPoiSearch search) {
		// A null or empty keyword never reaches the SDK: the caller gets onFail with code -1, and
		// when search is null nothing is reported at all.
		if (FoUtil.isEmptyString(keyword)) {
			if (search != null)
				search.onFail(-1, "keyword == null",
						NaviConfig.App_Internal_BaiDu);
		} else {
			GetPoiSearchResultListener listener = new GetPoiSearchResultListener(
					search);
			// Keyword searches are limited to NaviConfig.CurrentCity, a mutable static shared with
			// the rest of the app.
			NaviUtilsBaidu.searchAddress(NaviConfig.CurrentCity, keyword,
					listener);
		}
	}

	@Override
	public void searchNearAddress(double latitude, double longitude,
			String keyword, IPoiSearch search) {
		FoUtil.printLog(TAG + " searchNearAddress() ");
		if (FoUtil.isEmptyString(keyword)) {
			if (search != null)
				search.onFail(-1, "搜索地址为空",
						NaviConfig.App_Internal_BaiDu);
		} else {
			FoUtil.printLog(TAG + " start searchNearAddress() latitude:"
					+ latitude + " longitude:" + longitude + " keyword:"
					+ keyword);

			NaviAddress currentLocation = new NaviAddress();
			currentLocation.latitude = latitude;
			currentLocation.longitude = longitude;

			GetPoiSearchResultListener listener = new GetPoiSearchResultListener(
					search);

			NaviUtilsBaidu.searchNearAddress(currentLocation, keyword, listener);
		}
	}

	@Override
	public void startNavi(final NaviAddress addressStart,
			final NaviAddress addressEnd, final INaviListener listener, final Activity activity) {


		// All three arguments are required; if any is null the engine is not initialized and the
		// listener gets onFail with code -1.
		if (addressStart != null && addressEnd != null && activity != null) {

			final List<NaviAddress> addressList = new ArrayList<NaviAddress>();
			// Start is added before end, so the list handed to startLaunchNavi runs from origin to
			// destination.
			addressList.add(addressStart);
			addressList.add(addressEnd);

			final List<NaviAddress> addressListF = addressList;

			FoKeyValidation.initBaiduNaviEngine(activity,
					new FoKeyValidation.BDValidationListener() {

						@Override
						public void onResult(boolean result) {
							FoUtil.printLog(TAG + " >NaviNativeBaiDu>> result:"
									+ result);

							// The route is launched only after the engine initializes
							// successfully; on failure the listener gets the localized
							// init-failure string, tagged with the internal Baidu code.
							if (result) {
								NaviUtilsBaidu.startLaunchNavi(addressListF, activity, listener);
							} else {
								String errorTxt = IjiazuApp.getContext()
										.getString(R.string.baidu_sdk_init_failed);
								FoUtil.printLog(TAG
										+ " >NaviNativeBaiDu>>:" + errorTxt);
								if (listener != null)
									listener.onFail(-1,
											NaviConfig.App_Internal_BaiDu,
											errorTxt);
							}

						}

					});

		} else {
			if (listener != null) {
				// This branch tags the failure with the global NaviConfig.naviAppType rather than
				// the fixed internal Baidu code used in the callback.
				listener.onFail(-1, NaviConfig.naviAppType, "参数为空");
			}
		}
	}

	/**
	 * 释放
	 * */
	@Override
	public void destory() {
		try {
			PoiSearch poiSearch = PoiSearch.newInstance();
			if (poiSearch != null)
				poiSearch.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将百度导航页面切回前台
	 * */
	@Override
	public void goBackApp() {
		// Needs a non-null static BNavigatorActivity instance, because that instance is also
		// passed to unLockScreen after the activity is brought forward.
		if (!BNavigatorActivity.isBNValid()
				&& BNavigatorActivity.instance != null) {
			Intent intent = FoUtil.getForegroundIntent(
					IjiazuApp.getContext(), BNavigatorActivity.class);
			IjiazuApp.getContext().startActivity(intent);
			FoUtil.unLockScreen(BNavigatorActivity.instance);
		}
	}

	/**
	 * Adapts Baidu's search callback to IPoiSearch; each search creates its own instance holding
	 * that search's callback.
	 */
	private class GetPoiSearchResultListener implements
			OnGetPoiSearchResultListener {
		private IPoiSearch search;

		@SuppressWarnings("unused")
		private GetPoiSearchResultListener() {

		}

		public GetPoiSearchResultListener(IPoiSearch search) {
			this.search = search;
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

		}

		@Override
		public void onGetPoiResult(PoiResult poiResult) {

			// Success needs a non-null result, a non-empty PoiInfo list, a non-null search and a
			// non-empty translated list; the return keeps a success from being followed by a
			// second, failure callback.
			if (poiResult != null) {
				List<PoiInfo> poiInfos = poiResult.getAllPoi();
				if (poiInfos != null && poiInfos.size() > 0) {
					if (search != null) {

						List<NaviAddress> list = NaviUtilsBaidu
								.translateToNaviAddress(poiInfos);
						if (list != null && list.size() > 0) {
							search.onPoiSearch(list, search.getKey());
						} else {
							if (search != null)
								search.onFail(-1, "未找到结果", search.getKey());
						}
						return;
					}
				}
			}

			// All other cases end here: a null result, an empty POI list, or a null search, and
			// the last of these reports nothing. Failures are tagged with search.getKey() rather
			// than a map-type code.
			if (search != null)
				search.onFail(-1, "未找到结果", search.getKey());
		}

	}
}
