/*
 * Turns Baidu POI search results into NaviAddress entries, runs keyword POI searches, and starts
 * guidance through the Baidu navigation SDK. startNavigation first rejects a list with fewer than
 * two points, or with exactly two points under 100 m apart. launchNavigator4 then converts each
 * point to a GCJ02 route node and hands the list to BaiduNaviManager. A RoutePlanCallback passes
 * the planning result on to the caller's NaviStartListener. The static routeAddresses and
 * lastRoutePlanNode are overwritten on every launch attempt that reaches the SDK call.
 */
package com.calviria.ijiazu.navisdk.gaode;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNRoutePlanNode.CoordinateType;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.TtsNaviData;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviUtil;
import com.calviria.ijiazu.navisdk.NaviStartListener;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduNaviUtils {
	/**
	 * Assigned the caller's list itself, not a copy, just before the SDK launch call, so it
	 * reflects that route even when the launch fails.
	 */
	public static List<NaviAddress> routeAddresses;
	/**
	 * The last node built for the most recent launch, i.e. the destination, already converted to
	 * GCJ02.
	 */
	public static BNRoutePlanNode lastRoutePlanNode;

	/**
	 * Builds one NaviAddress per non-null POI, tagged with type 2016010402 and a kilometre label
	 * measured from the stored start address. A POI that throws, e.g. one with a null location, is
	 * logged and skipped, so the result can be shorter than the input, and it is empty for null or
	 * empty input.
	 */
	public static List<NaviAddress> toNaviAddresses(List<PoiInfo> pois) {
		List<NaviAddress> list = new ArrayList<NaviAddress>();
		if (pois != null && pois.size() > 0) {
			for (int i = 0; i < pois.size(); i++) {
				try {
					PoiInfo one = pois.get(i);
					if (one != null) {
						// The start address is re-read for every POI; when none is stored, startNA
						// keeps its unset fields and the label is measured from those.
						Address start = NaviUtil.getStartAddress();
						NaviAddress startNA = new NaviAddress();
						if (start != null) {
							startNA.name = start.getName();
							startNA.address = start.getAddress();
							startNA.longitude = start.getLongitude();
							startNA.latitude = start.getLatitude();
						}

						NaviAddress naviAddress = new NaviAddress();
						naviAddress.navitype = 2016010402;
						naviAddress.name = one.name;
						naviAddress.cityName = one.city;
						naviAddress.address = one.address;
						naviAddress.latitude = one.location.latitude;
						naviAddress.longitude = one.location.longitude;
						String distanceStr = "";
						// A failed distance calculation only blanks the label and keeps the POI;
						// e.g. 1234 m formats as "1.2公里".
						try {
							distanceStr = NaviAddressUtils.getDistanceKm(
									startNA, naviAddress)
									+ "公里";
						} catch (Exception e) {
							distanceStr = "";
						}
						naviAddress.distance = distanceStr;
						list.add(naviAddress);
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * Never throws to the caller: every failure goes to callback (when non-null) with code -1. A
	 * missing or too-close route reports the default type, and an exception from launchNavigator4
	 * reports 2016010401. Success is reported later, by RoutePlanCallback.
	 */
	public static void startNavigation(final List<NaviAddress> addresses,
			final Activity activity, final NaviStartListener callback) {
		try {
			FoUtil.printLog("NaviUtilsBaidu \u5bfc\u822a RoutePlan start calculateDistance()");
			// When it rejects two close points, isTooClose also queues a spoken warning before the
			// error is reported here.
			if (!isTooClose(addresses)) {
				FoUtil.printLog("NaviUtilsBaidu \u5bfc\u822a RoutePlan start launchNavigator2 *** ");
				// 直接开始导航的函数
				try {
					launchNavigator4(addresses, activity, callback);
				} catch (Exception e) {
					if (callback != null) {
						callback.onNaviError(-1,
								2016010401,
								"导航失败");
					}
				}
			} else {
				if (callback != null) {
					callback.onNaviError(-1, NaviConstants.defaultNaviType,
							"抱歉，距离太近");
				}
			}
			FoUtil.printLog("NaviUtilsBaidu \u5bfc\u822a RoutePlan start calculateDistance() end");
		} catch (Exception e) {
			if (callback != null) {
				callback.onNaviError(-1, NaviConstants.defaultNaviType, "导航失败");
			}
			e.printStackTrace();
			FoUtil.printErrorLog("NaviUtilsBaidu \u5bfc\u822a RoutePlan ERROR");
		}

	}

	/**
	 * Issues an asynchronous keyword search within 2000 m of current, nearest first, for page 0
	 * with up to 20 results; results arrive on callback. Returns whether the request was issued,
	 * false if creating PoiSearch or the search call throws. A null current throws here, because
	 * the option is built before the try block.
	 */
	public static boolean searchNearbyPois(NaviAddress current, String keyword,
			OnGetPoiSearchResultListener callback) {
		boolean beOK = false;
		PoiNearbySearchOption option = new PoiNearbySearchOption()
				.location(new LatLng(current.latitude, current.longitude))
				.keyword(keyword).radius(2000)
				.sortType(PoiSortType.distance_from_near_to_far).pageNum(0)
				.pageCapacity(20);
		try {
			PoiSearch mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(callback);
			beOK = mPoiSearch.searchNearby(option);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beOK;
	}

	/**
	 * City-wide keyword search for page 0 at the SDK's default page size. On an exception it also
	 * shows the init_baidu_map_error toast and returns false.
	 */
	public static boolean searchPoiInCity(String city, String keyword,
			OnGetPoiSearchResultListener callback) {
		boolean beOK = false;
		PoiCitySearchOption option = new PoiCitySearchOption().city(city)
				.keyword(keyword).pageNum(0);
		try {
			PoiSearch mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(callback);
			beOK = mPoiSearch.searchInCity(option);
		} catch (Exception e) {
			e.printStackTrace();
			FoUtil.showCenterToastRes(IjiazuApp.getContext(),
					R.string.init_baidu_map_error);
		}
		return beOK;
	}

	/**
	 * Returns true when navigation must not start. That is the case for a null list or one with
	 * fewer than two addresses, which is only logged. It is also the case for exactly two points
	 * less than 100 m apart in a straight line, e.g. 80 m, which also pushes the distance_near
	 * text to VoiceManager to be spoken. A list of three or more points is never checked for
	 * distance.
	 */
	private static boolean isTooClose(List<NaviAddress> addresses) {
		boolean check = false;
		if (addresses != null && addresses.size() >= 2) {
			if (addresses.size() == 2) {
				NaviAddress addressStart = addresses.get(0);
				NaviAddress addressEnd = addresses
						.get(addresses.size() - 1);
				LatLng p1 = new LatLng(addressStart.latitude,
						addressStart.longitude);
				LatLng p2 = new LatLng(addressEnd.latitude,
						addressEnd.longitude);
				double distance = DistanceUtil.getDistance(p1, p2);
				if (distance < 100) {
					// 距离过近
					check = true;
				}
			}
			if (check) {
				String tips = IjiazuApp.getContext().getResources()
						.getString(R.string.distance_near);
				TtsNaviData data0 = new TtsNaviData();
				VoiceLog.printLog("NaviUtilsBaidu 导航消息:" + tips);
				data0.text = tips;
				VoiceManager.getInstance().pushData(data0);
			}
		} else {
			FoUtil.printErrorLog("导航 calculateDistance() addressStart or addressEnd is null");
			check = true;
		}
		return check;
	}

	/**
	 * Requires at least two addresses. The SDK mode comes from the route_mode preference, unless
	 * it is negative or equal to 1000; then mode stays 1. Null entries are skipped, so the node
	 * list can be shorter than addresses.
	 */
	private static void launchNavigator4(final List<NaviAddress> addresses,
			final Activity activity,
			final NaviStartListener callback) {
		FoUtil.printLog("NaviUtilsBaidu 导航 launchNavigator2()");
		int mode = 1;
		if (addresses != null && addresses.size() >= 2) {
			int preference = PreferenceUtil
					.getInt("route_mode");
			if (preference >= 0 && preference != 1000) {
				mode = preference;
			}
			CoordinateType type = CoordinateType.GCJ02;
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			for (int i = 0; i < addresses.size(); i++) {
				NaviAddress addr = addresses.get(i);
				if (addr != null) {
					FoUtil.printLog("NaviUtilsBaidu ### name:" + addr.name
							+ " address:" + addr.address + " latitude:"
							+ addr.latitude + " longitude:" + addr.longitude);
					// Each stored point goes through the bd09ll2gcj conversion so its coordinates
					// match the GCJ02 type given to every node.
					BDLocation sourceLoc = new BDLocation();
					sourceLoc.setLatitude(addr.latitude);
					sourceLoc.setLongitude(addr.longitude);
					BDLocation gcjlocation = LocationClient
							.getBDLocationInCoorType(sourceLoc, "bd09ll2gcj");
					double latitude = gcjlocation.getLatitude();
					double longitude = gcjlocation.getLongitude();
					// This constructor takes longitude before latitude.
					BNRoutePlanNode node = new BNRoutePlanNode(longitude,
							latitude, addr.name, null, type);
					list.add(node);
				}
			}
			FoUtil.printLog("NaviUtilsBaidu 导航 BaiduNaviManager.isNaviInited():"
					+ BaiduNaviManager.isNaviInited());
			FoUtil.printLog("NaviUtilsBaidu 导航 BaiduNaviManager.isNaviSoLoadSuccess():"
					+ BaiduNaviManager.isNaviSoLoadSuccess());
			if (NaviUtil.addressList != null) {
				NaviUtil.addressList.clear();// 每次执行导航清空一下路径
			}
			BaiduNaviUtils.routeAddresses = addresses;
			lastRoutePlanNode = list.get(list.size()- 1);
			FoUtil.printErrorLog("导航类型 mode:" + mode);
			final RoutePlanCallback routePlan = new RoutePlanCallback();
			routePlan.activity = activity;
			routePlan.callback = callback;
			// A false return is reported here; otherwise the planning outcome reaches callback
			// through routePlan.
			boolean launch = BaiduNaviManager.getInstance().launchNavigator(activity, list, mode,
					true, routePlan);
			if (!launch) {
				if (callback != null) {
					callback.onNaviError(-1,
							2016010401, "导航启动失败，请重试");
				}
			}
			FoUtil.printLog("NaviUtilsBaidu 导航 BaiduNaviManager.getInstance().launchNavigator:"
					+ launch);
		} else {
			FoUtil.printErrorLog("NaviUtilsBaidu 导航 calculateDistance() addressStart or addressEnd is null");
			if (callback != null) {
				callback.onNaviError(-1, NaviConstants.defaultNaviType,
						"起点终点错误");
			}
		}
	}

}
