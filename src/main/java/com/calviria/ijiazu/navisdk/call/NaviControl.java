/*
 * Static entry point that runs every navigation request through the engine returned by
 * NaviManager.getCurrentNavi(), and skips the work when that engine is null. It covers keyword and
 * nearby POI searches, saving, reading and removing the home and company addresses, and starting a
 * route. NaviUtils converts between the engine's NaviAddress and the scene-facing SceneNaviInfo.
 * initNavi and setupNaviApp write NaviConfig.naviAppType, which the launch, save, goBackApp and
 * map-support paths then read. Successful address saves call changeUploadKey so the cloud config
 * is marked as changed.
 */
package com.calviria.ijiazu.navisdk.call;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.accountmgr.data.UserNaviAddress;
import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.navisdk.INavi;
import com.calviria.ijiazu.navisdk.INaviListener;
import com.calviria.ijiazu.navisdk.IPoiSearch;
import com.calviria.ijiazu.navisdk.NaviManager;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.navisdk.util.NaviUtils;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.config.ICloudConfig;

import java.util.ArrayList;
import java.util.List;

public class NaviControl {
	private static final String TAG = "NaviControl";
	/**
	 * 搜索地址
	 * 
	 * @param keyword
	 *            关键字
	 * @param scenePoiSearch
	 */
	public static void searchAddress(String keyword,
			final IScenePoiSearch scenePoiSearch) {
		if (FoUtil.isEmptyString(keyword) || scenePoiSearch == null) {
			FoUtil.printLog("NaviControl searchAddress keyword==null or scenePoiSearch == null");
			return;
		}
		FoUtil.printLog("NaviControl start searchAddress>keyword:" + keyword);
		// The timestamp tags this request; results are passed to scenePoiSearch only when the
		// engine echoes the same key back through getKey, so a reply carrying another request's
		// key is dropped. If there is no current engine, no callback is ever made.
		final long poiSearchKey = System.currentTimeMillis();
		final INavi navi = NaviManager.getCurrentNavi();
		if (navi != null) {
			navi.searchAddress(keyword, new IPoiSearch() {
				@Override
				public void setKey(long key) {
				}

				@Override
				public long getKey() {
					return poiSearchKey;
				}

				@Override
				public void onFail(int errorCode, String errorTxt, long ReturnKey) {
					if (scenePoiSearch != null && ReturnKey == poiSearchKey) {
						scenePoiSearch.onFail(errorCode, errorTxt);
					}
				}

				@Override
				public void onPoiSearch(List<NaviAddress> addressList,
						long ReturnKey) {
					if (scenePoiSearch != null && ReturnKey == poiSearchKey) {
						List<SceneNaviInfo> sceneNaviInfolist = new ArrayList<SceneNaviInfo>();
						if (addressList != null && addressList.size() > 0) {
							// At most the first 10 engine results are converted; null entries and
							// entries that fail conversion are skipped without taking a slot from
							// the limit's index count.
							for (int i = 0; i < addressList.size() && i < 10; i++) {
								NaviAddress naviAddress = addressList.get(i);
								if (naviAddress != null) {
									SceneNaviInfo sceneNaviInfo = NaviUtils
											.naviAddressToSceneNaviInfo(naviAddress);
									if (sceneNaviInfo != null) {
										sceneNaviInfolist.add(sceneNaviInfo);
										FoUtil.printLog("NaviControl  searchAddress>add:"
												+ sceneNaviInfo.name
												+ sceneNaviInfo.detail);
									}
								}
							}
						}
						// An empty list is still delivered when the engine returns null, no
						// results or only unconvertible entries, so callers always get onPoiSearch
						// for a matching key.
						scenePoiSearch.onPoiSearch(sceneNaviInfolist);
					}
				}
			});
		}
	}

	/**
	 * 搜索地址(根据选定的经纬度)
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @param keyword
	 *            关键字
	 * @param scenePoiSearch
	 */
	public static void searchNearAddress(double latitude, double longitude,
			String keyword, final IScenePoiSearch scenePoiSearch) {
		if (FoUtil.isEmptyString(keyword) || scenePoiSearch == null) {
			FoUtil.printLog("NaviControl searchNearAddress keyword==null or scenePoiSearch == null");
			return;
		}
		FoUtil.printLog("NaviControl start searchNearAddress>keyword:"
				+ keyword);
		// Same key filtering as searchAddress, but the search is anchored at the given latitude
		// and longitude instead of the engine's default area.
		final long poiSearchKey = System.currentTimeMillis();
		final INavi navi = NaviManager.getCurrentNavi();
		if (navi != null) {
			navi.searchNearAddress(latitude, longitude, keyword,
					new IPoiSearch() {
						@Override
						public void setKey(long key) {
						}

						@Override
						public long getKey() {
							return poiSearchKey;
						}

						@Override
						public void onFail(int errorCode, String errorTxt,
								long ReturnKey) {
							if (scenePoiSearch != null
									&& ReturnKey == poiSearchKey) {
								scenePoiSearch.onFail(errorCode, errorTxt);
							}
						}

						@Override
						public void onPoiSearch(List<NaviAddress> addressList,
								long ReturnKey) {
							if (scenePoiSearch != null
									&& ReturnKey == poiSearchKey) {
								List<SceneNaviInfo> sceneNaviInfolist = new ArrayList<SceneNaviInfo>();
								if (addressList != null && addressList.size() > 0) {
									// Example: with 14 results of which entry 3 is null, indexes 0
									// to 9 are examined and 9 addresses are returned.
									for (int i = 0; i < addressList.size()
											&& i < 10; i++) {
										NaviAddress naviAddress = addressList
												.get(i);
										if (naviAddress != null) {
											SceneNaviInfo sceneNaviInfo = NaviUtils
													.naviAddressToSceneNaviInfo(naviAddress);
											if (sceneNaviInfo != null) {
												sceneNaviInfolist
														.add(sceneNaviInfo);
												FoUtil.printLog("NaviControl  searchNearAddress>add:"
														+ sceneNaviInfo.name
														+ sceneNaviInfo.detail);
											}
										}
									}
								}
								scenePoiSearch.onPoiSearch(sceneNaviInfolist);
							}
						}
					});
		}
	}

	/**
	 * 保存地址
	 * 
	 * @param sceneNaviInfo
	 */
	public static void saveHomeAddress(SceneNaviInfo sceneNaviInfo,
			final IDBListener dbListener) {
		FoUtil.printLog("NaviControl start saveHomeAddress");
		// A null input or a failed conversion returns without touching dbListener, so the caller
		// gets no callback in those cases.
		if (sceneNaviInfo == null) {
			FoUtil.printLog("NaviControl saveHomeAddress>sceneNaviInfo == null");
			return;
		}
		NaviAddress naviAddress = NaviUtils
				.sceneNaviInfoTonaviAddress(sceneNaviInfo);
		if (naviAddress == null) {
			FoUtil.printLog("NaviControl saveHomeAddress>naviAddress == null");
			return;
		}
		saveAddress(naviAddress, NaviConfig.HOME, dbListener);
	}

	/**
	 * 保存地址
	 * 
	 * @param sceneNaviInfo
	 */
	public static void saveCompanyAddress(SceneNaviInfo sceneNaviInfo,
			final IDBListener dbListener) {
		FoUtil.printLog("NaviControl start saveCompanyAddress");
		if (sceneNaviInfo == null) {
			FoUtil.printLog("NaviControl saveCompanyAddress>sceneNaviInfo == null");
			return;
		}
		NaviAddress naviAddress = NaviUtils
				.sceneNaviInfoTonaviAddress(sceneNaviInfo);
		// Unlike saveHomeAddress, a failed conversion here returns silently without a log line.
		if (naviAddress != null) {
			saveAddress(naviAddress, NaviConfig.COMPANY, dbListener);
		}
	}

	private static void saveAddress(NaviAddress address, int type,
			final IDBListener dbListener) {
		if (address == null) {
			FoUtil.printLog("NaviControl saveAddress>address == null");
			return;
		}
		INavi navi = NaviManager.getCurrentNavi();
		if (navi != null) {
			// The save runs asynchronously and its outcome goes to dbListener; changeUploadKey
			// fires right after the request is issued, before the save is known to have worked.
			navi.saveAddressAsync(address, type, dbListener);
			changeUploadKey();
		}
	}

	/**
	 * 获取家的地址(结果在dbListener.onResult中返回)
	 * 
	 * @param dbListener
	 */
	public static void getHomeAddress(IDBListener dbListener) {
		FoUtil.printLog("NaviControl start getHomeAddress");
		getAddress(NaviConfig.HOME, dbListener);
	}

	/**
	 * 获取公司的地址(结果在dbListener.onResult中返回)
	 * 
	 * @param dbListener
	 */
	public static void getCompanyAddress(IDBListener dbListener) {
		FoUtil.printLog("NaviControl start getCompanyAddress");
		getAddress(NaviConfig.COMPANY, dbListener);
	}

	/**
	 * 获取家的地址
	 * 
	 * @return
	 */
	public static SceneNaviInfo getHomeAddress() {
		FoUtil.printLog("NaviControl start getHomeAddress");
		return getAddress(NaviConfig.HOME);
	}

	/**
	 * 获取公司的地址
	 * 
	 * @return
	 */
	public static SceneNaviInfo getCompanyAddress() {
		FoUtil.printLog("NaviControl start getCompanyAddress");
		return getAddress(NaviConfig.COMPANY);
	}

	/**
	 * 获取家的地址(json string)
	 * 
	 * @return
	 */
	public static String getHomeAddressJSON() {
		String ret = null;
		try {
			SceneNaviInfo sceneNaviInfo = getAddress(NaviConfig.HOME);
			ret = getSceneNaviInfoJsonStr(sceneNaviInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取公司的地址(json string)
	 * 
	 * @return
	 */
	public static String getCompanyAddressJSON() {
		String ret = null;
		try {
			SceneNaviInfo sceneNaviInfo = getAddress(NaviConfig.COMPANY);
			ret = getSceneNaviInfoJsonStr(sceneNaviInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Fresh Gson instance per call; serialisation errors are swallowed and give null.
	 */
	private static String getSceneNaviInfoJsonStr(SceneNaviInfo sceneNaviInfo) {
		String ret = null;
		try {
			ret = new Gson().toJson(sceneNaviInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Synchronous lookup; returns null when there is no current engine, otherwise whatever
	 * NaviUtils makes of the stored NaviAddress.
	 */
	private static SceneNaviInfo getAddress(int addressKey) {
		SceneNaviInfo sceneNaviInfo = null;
		INavi navi = NaviManager.getCurrentNavi();
		if (navi != null) {
			NaviAddress naviAddress = navi.getAddress(addressKey);
			sceneNaviInfo = NaviUtils.naviAddressToSceneNaviInfo(naviAddress);
		}
		return sceneNaviInfo;
	}

	private static void getAddress(int addressKey, final IDBListener dbListener) {
		FoUtil.printLog("NaviControl start getAddress");
		INavi navi = NaviManager.getCurrentNavi();
		if (navi != null) {
			// Wraps the caller's listener so the engine's NaviAddress is converted to
			// SceneNaviInfo before being handed on; errorCode and errorMsg pass through unchanged.
			navi.getAddressAsync(addressKey, new IDBListener() {
				@Override
				public void onResult(Object obj, int errorCode, String errorMsg) {
					FoUtil.printLog("NaviControl getAddress>onResult A ");
					if (dbListener != null) {
						// A null result, a conversion that yields null, or an object that is not a
						// NaviAddress (ClassCastException caught below) each end in
						// dbListener.onFail().
						if (obj != null) {
							try {
								NaviAddress naviAddress = (NaviAddress) obj;
								if (naviAddress == null) {
									FoUtil.printLog("NaviControl getAddress>onResult Fail A ");
									dbListener.onFail();
									return;
								}
								SceneNaviInfo sceneNaviInfo = NaviUtils
										.naviAddressToSceneNaviInfo(naviAddress);
								if (sceneNaviInfo != null) {
									FoUtil.printLog("NaviControl getAddress>onResult success");
									dbListener.onResult(sceneNaviInfo,
											errorCode, errorMsg);
								} else {
									FoUtil.printLog("NaviControl getAddress>onResult fail : sceneNaviInfo==null");
									dbListener.onFail();
								}
							} catch (Exception ex) {
								FoUtil.printLog("NaviControl getAddress>onResult fail : Exception");
								dbListener.onFail();
								ex.printStackTrace();
							}
						} else {
							dbListener.onFail();
							FoUtil.printLog("NaviControl getAddress>onResult fail : result == null");
						}
					} else {
						FoUtil.printLog("NaviControl getAddress>onResult fail : dbListener == null");
					}
				}

				@Override
				public void onSuccess() {
					FoUtil.printLog("NaviControl getAddress>onSuccess  ");
					if (dbListener != null) {
						dbListener.onSuccess();
					}
				}

				@Override
				public void onFail() {
					FoUtil.printLog("NaviControl getAddress>onFail  ");
					if (dbListener != null) {
						dbListener.onFail();
					}
				}
			});
		}
	}

	/**
	 * 启动导航(起点为当前位置)
	 * 
	 * @param addressEnd
	 */
	public static void startNavi(SceneNaviInfo addressEnd,
			INaviListener listener, Activity activity) {
		// A missing listener is only logged; the launch still proceeds, and failures are then
		// simply not reported.
		if (listener == null) {
			FoUtil.printErrorLog("NaviControl listener == null");
		}
		// Checks run in order GPS first, then the installed-app check for app type 2016010403;
		// each failure reports code -1 with the current app type and stops.
		if (!NaviControlUtil.checkGps()) {
			if (listener != null) {
				listener.onFail(-1, NaviConfig.naviAppType, "导航失败，请开启GPS");
			}
			return;
		}
		if (NaviConfig.naviAppType == 2016010403
				&& !NaviControlUtil.checkGaoDeApp()) {
			if (listener != null) {
				listener.onFail(-1, NaviConfig.naviAppType, "请先安装高德地图");
			}
			return;
		}
		FoUtil.printLog("NaviControl startNavi @@@");
		// The device's current position becomes the route start, converted to SceneNaviInfo so it
		// can join the public two-address path.
		NaviAddress naviAddress = NaviUtils.getCurrentNaviAddress();
		FoUtil.printLog("NaviControl currentNaviAddress  Name:"
				+ naviAddress.name + " address:" + naviAddress.address
				+ " latitude:" + naviAddress.latitude + " longitude:"
				+ naviAddress.longitude);
		SceneNaviInfo sni = NaviUtils.naviAddressToSceneNaviInfo(naviAddress);
		startNavi(sni, addressEnd, listener, activity);
	}

	public static void startNavi(SceneNaviInfo addressStart,
			SceneNaviInfo addressEnd, INaviListener listener, Activity activity) {
		FoUtil.printLog("NaviControl start startNavi public");
		// Only the destination is required here; a null start is passed on to the conversion and
		// engine unchanged.
		if (addressEnd == null) {
			FoUtil.printLog("NaviControl addressEnd==null");
			if (listener != null) {
				listener.onFail(-1, NaviConfig.naviAppType, "当前导航终点为空");
			}
			return;
		}
		NaviAddress addressStart1 = NaviUtils
				.sceneNaviInfoTonaviAddress(addressStart);
		NaviAddress addressEnd1 = NaviUtils
				.sceneNaviInfoTonaviAddress(addressEnd);
		startNavi(addressStart1, addressEnd1, listener, activity);
	}

	/**
	 * Shared by every call to the private startNavi: reset to false when a wait begins, then set
	 * to true by whichever trigger arrives first so the route starts once.
	 */
	private static boolean isStartNAVI = false;

	// Starts at once for app type 2016010403; otherwise waits for a location fix or 3 seconds, whichever comes first
	private static void startNavi(final NaviAddress addressStart,
			final NaviAddress addressEnd, final INaviListener listener,
			final Activity activity) {
		if (getAppType() == 2016010403) {
			startNaviAA(addressStart, addressEnd, listener, activity);
			return;
		}
		isStartNAVI = false;
		// Both the location callback and the 3 s timer send this same message id, so either one
		// can trigger the launch.
		final int TmpHandlerWhat = 20160304;
		// No Looper argument, so the handler is bound to the calling thread's looper and
		// handleMessage runs on that thread.
		final Handler tmpHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case TmpHandlerWhat:
					// Example: a fix arrives at 1.2 s and launches the route; the 3 s timer
					// message then finds isStartNAVI true and does nothing.
					if (!isStartNAVI) {
						isStartNAVI = true;
						startNaviAA(addressStart, addressEnd, listener, activity);
					}
					break;
				default:
					break;
				}
			}
		};

		// The application context is passed so the listener does not hold the activity itself.
		NaviControlUtil.setGetLocationListener(activity.getApplicationContext(),new GetLocalPointListener() {

			@Override
			public void onGet() {
				FoUtil.printLog("NaviControl QQQQQQQ");
				if (tmpHandler != null) {
					tmpHandler.sendEmptyMessage(TmpHandlerWhat);
				}
			}
		});

		tmpHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (tmpHandler != null) {
					FoUtil.printLog("NaviControl WWWWWWWW");
					tmpHandler.sendEmptyMessage(TmpHandlerWhat);
				}
			}
		}, 3*1000);
	}

	private static void startNaviAA(final NaviAddress addressStart,
			final NaviAddress addressEnd, final INaviListener listener,
			final Activity activity) {
		FoUtil.printLog("NaviControl startNavi private");
		INavi navi = NaviManager.getCurrentNavi();
		if (navi != null) {
			// The screen is unlocked before the engine starts navigating and again 4000 ms later
			// on the main looper; any exception from scheduling the second unlock is ignored.
			FoUtil.unLockScreen(activity);
			navi.startNavi(addressStart, addressEnd, listener, activity);
			try {
				Handler mHandler = new Handler(Looper.getMainLooper());
				Runnable mRunnable = new Runnable() {
					@Override
					public void run() {
						FoUtil.unLockScreen(activity);
					}
				};
				mHandler.postDelayed(mRunnable, 4000);
			} catch (Exception ex) {

			}
		} else {
			// With no current engine the caller hears about it through onFail with code -1.
			FoUtil.printLog("NaviControl navi is NULL");
			if (listener != null) {
				listener.onFail(-1, NaviConfig.naviAppType, "当前导航获取失败");
			}
		}
	}

	/**
	 * 删除家的地址
	 * 
	 * @return
	 */
	public static boolean removeHomeAddress() {
		// Returns false when there is no current engine, otherwise the engine's own result for
		// removing HOME.
		boolean ret = false;
		INavi navi = NaviManager.getCurrentNavi();
		if (navi != null) {
			ret = navi.removeAddress(NaviConfig.HOME);
		}
		return ret;
	}

	/**
	 * 删除公司的地址
	 * 
	 * @return
	 */
	public static boolean removeCompanyAddress() {
		boolean ret = false;
		INavi navi = NaviManager.getCurrentNavi();
		if (navi != null) {
			ret = navi.removeAddress(NaviConfig.COMPANY);
		}
		return ret;
	}

	/**
	 * 删除公司或家的地址(异步)
	 */
	public static void removeAddressAsync(int homeOrCompany,
			IDBListener dbListener) {
		// homeOrCompany is passed to the engine unchecked; with no engine nothing happens and
		// dbListener is never called.
		INavi navi = NaviManager.getCurrentNavi();
		if (navi != null) {
			navi.removeAddressAsync(homeOrCompany, dbListener);
		}
	}

	/**
	 * 保存家的地址
	 * 
	 * @param sceneNaviInfo
	 * @param naviAppType
	 */
	public static void saveHomeAddress(SceneNaviInfo sceneNaviInfo,
			int naviAppType) {
		// These overloads save through NaviUtils under an explicit app type instead of going
		// through the current engine's async save.
		saveAddress(sceneNaviInfo, naviAppType, NaviConfig.HOME);
	}

	/**
	 * 保存公司的地址
	 * 
	 * @param sceneNaviInfo
	 * @param naviAppType
	 */
	public static void saveCompanyAddress(SceneNaviInfo sceneNaviInfo,
			int naviAppType) {
		saveAddress(sceneNaviInfo, naviAppType, NaviConfig.COMPANY);
	}

	/**
	 * 保存家的地址
	 * 
	 * @param sceneNaviInfo
	 */
	public static void saveHomeAddress(SceneNaviInfo sceneNaviInfo) {
		saveAddress(sceneNaviInfo, NaviConfig.naviAppType,
				NaviConfig.HOME);
	}

	/**
	 * 保存公司的地址
	 * 
	 * @param sceneNaviInfo
	 */
	public static void saveCompanyAddress(SceneNaviInfo sceneNaviInfo) {
		saveAddress(sceneNaviInfo, NaviConfig.naviAppType,
				NaviConfig.COMPANY);
	}

	/**
	 * Null input, failed conversion or an empty JSON string each return silently with nothing
	 * saved.
	 */
	private static void saveAddress(SceneNaviInfo sceneNaviInfo,
			int naviAppType, int type) {
		if (sceneNaviInfo == null) {
			return;
		}
		NaviAddress naviAddress = NaviUtils
				.sceneNaviInfoTonaviAddress(sceneNaviInfo);
		if (naviAddress == null) {
			return;
		}
		String jsonStr = naviAddress.getJsonStr();
		if (FoUtil.isEmptyString(jsonStr)) {
			return;
		}
		boolean needSave = false;
		// Only the four listed app types are stored; any other value, e.g. 2016010405, leaves
		// needSave false and the address is dropped.
		switch (naviAppType) {
		case 2016010401:
			needSave = true;
			break;

		case 2016010402:
			needSave = true;
			break;

		case 2016010403:
			needSave = true;
			break;

		case 2016010404:
			needSave = true;
			break;

		default:
			break;
		}
		if (needSave) {
			// The address is stored as JSON keyed by both address type and app type, and the
			// upload key changes only when this save reports success.
			boolean b = NaviUtils.saveAddress(jsonStr, type, naviAppType);
			if (b) {
				changeUploadKey();
			}
		}
	}

	/**
	 * Gathers the address of one kind stored for each app type in NaviConfig.APPTYPE and returns
	 * them as one UserNaviAddress JSON string, or an empty string when APPTYPE is null or empty or
	 * none are found.
	 */
	public static String getAllJsonAddress(int homeOrCompany) {
		String strJson = "";
		if (NaviConfig.APPTYPE == null || NaviConfig.APPTYPE.length <= 0) {
			return strJson;
		}
		List<SceneNaviInfo> sceneNaviInfoLit = new ArrayList<SceneNaviInfo>();
		// Order follows APPTYPE; e.g. with three app types where only the first and third hold a
		// home address, the array has two entries in that order.
		for (int i = 0; i < NaviConfig.APPTYPE.length; i++) {
			NaviAddress address = NaviUtils.getNaviAddressFromDB(
					homeOrCompany, NaviConfig.APPTYPE[i]);
			if (address != null) {
				SceneNaviInfo sceneNaviInfo = NaviUtils
						.naviAddressToSceneNaviInfo(address);
				if (sceneNaviInfo != null) {
					sceneNaviInfoLit.add(sceneNaviInfo);
				}
			}
		}
		if (sceneNaviInfoLit != null && sceneNaviInfoLit.size()>0) {
			UserNaviAddress userNaviAddress = new UserNaviAddress();
			userNaviAddress.sceneNaviInfoArray = new SceneNaviInfo[sceneNaviInfoLit.size()];
			for (int i = 0; i < sceneNaviInfoLit.size(); i++) {
				userNaviAddress.sceneNaviInfoArray[i] = sceneNaviInfoLit.get(i);
			}
			strJson = userNaviAddress.getJsonStr();
		}
		return strJson;
	}

	public static String getAllHomeAddress() {
		return getAllJsonAddress(NaviConfig.HOME);
	}

	public static String getAllCompanyAddress() {
		return getAllJsonAddress(NaviConfig.COMPANY);
	}

	/**
	 * Same current-position source that startNavi uses as its default start, returned in scene
	 * form.
	 */
	public static SceneNaviInfo getCurrentNaviAddress() {
		NaviAddress naviAddress = NaviUtils.getCurrentNaviAddress();
		SceneNaviInfo sceneNaviInfo = NaviUtils
				.naviAddressToSceneNaviInfo(naviAddress);
		return sceneNaviInfo;
	}

	public static int getAppType() {
		return NaviConfig.naviAppType;
	}

	public static void initNavi() {
		// A negative stored route mode is replaced by 1 before being written to
		// NaviConfig.naviTpye.
		int mode = FoPreference.getInt("route_mode");
		if (mode<0) {
			mode = 1;
		}
		NaviConfig.naviTpye = mode;

		int navi_app = FoPreference.getInt("navi_app");
		// An invalid stored app choice falls back to 2016010401 in memory only; the preference
		// itself is not rewritten.
		if (!NaviUtils.isGoodNaviType(navi_app)) {
			NaviConfig.naviAppType = 2016010401;
		} else {
			NaviConfig.naviAppType = navi_app;
			try {
				// For 2016010403, the installed-app check decides: if present, third-party
				// navigation is brought to the foreground and the built-in navigator's foreground
				// state is removed when its activity exists.
				if (NaviConfig.naviAppType == 2016010403
						&& FoUtil.checkApp(IjiazuApp.getContext(),NaviConfig.GaoDe_APP_Package,NaviConfig.GaoDe_APP_Name)) {
					KeyActionCenter.getInstance().setThirdPartyForeground();
					if (BNavigatorActivity.instance != null) {// 自带导航需要被移除前台
						KeyActionCenter.getInstance().removeNaviForeground(false);
					}
				} else if (NaviConfig.naviAppType == 2016010403) {
					NaviConfig.naviAppType = 2016010401;
					FoPreference.putInt("navi_app",NaviConfig.naviAppType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		FoUtil.printLog("NaviControl NaviConfig.naviAppType:"+NaviConfig.naviAppType);
	}

	/**
	 * True only while app type 2016010401 is selected.
	 */
	public static boolean isMapActionSupport() {
		boolean ret = false;
		if (NaviConfig.naviAppType == 2016010401) {
			ret = true;
		}
		return ret;
	}

	private static void changeUploadKey() {
		// Obtains the singleton before calling the static configChange; the returned instance is
		// not kept.
		ICloudConfig.getInstance();
		ICloudConfig.configChange();
	}

	public static void goBackApp() {
		FoUtil.printLog("NaviControl start goBackApp");
		// Nothing to return from when app type 2016010401 is selected; other types ask the engine
		// to bring this app back.
		if (NaviConfig.naviAppType == 2016010401) {
			return;
		}
		INavi navi = NaviManager.getCurrentNavi();
		if (navi != null) {
			FoUtil.printLog("NaviControl start navi.goBackApp()");
			navi.goBackApp();
		}
	}

	/**
	 * Returns true for any value NaviUtils accepts and persists it at once; an invalid value
	 * changes nothing and returns false.
	 */
	public static boolean setupNaviApp(int naviApp) {
		boolean ret = false;
		if (NaviUtils.isGoodNaviType(naviApp)) {
			ret = true;
			NaviConfig.naviAppType = naviApp;
			FoPreference.putInt("navi_app", naviApp);
			// Unlike initNavi, 2016010403 is kept even when the app check fails; only the
			// foreground switch is skipped, and the result is still true.
			if (NaviConfig.naviAppType == 2016010403) {
				if (FoUtil.checkApp(IjiazuApp.getContext(),NaviConfig.GaoDe_APP_Package,NaviConfig.GaoDe_APP_Name)) {
					KeyActionCenter.getInstance().setThirdPartyForeground();
					if (BNavigatorActivity.instance != null) {// 自带导航需要被移除前台
						KeyActionCenter.getInstance().removeNaviForeground(false);
					}
					return ret;
				}
			}
		}
		return ret;
	}
}
