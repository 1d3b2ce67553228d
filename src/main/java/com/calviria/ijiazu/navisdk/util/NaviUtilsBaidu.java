/*
 * Wraps the Baidu map SDK for POI search and in-app route navigation. The two search methods send
 * asynchronous keyword queries, either nearby around a point or within a city, and the results
 * arrive through the caller's listener. translateToNaviAddress turns the returned PoiInfo list
 * into NaviAddress entries that carry distance text from the current position. startLaunchNavi
 * refuses lists that are too short or whose two points are under 100 m apart. Otherwise
 * launchNavigator2 converts each point to GCJ-02, publishes the list and last node in the static
 * fields, and asks BaiduNaviManager to plan the route, with DemoRoutePlanListener opening
 * BNavigatorActivity once planning succeeds.
 */
package com.calviria.ijiazu.navisdk.util;

import android.app.Activity;
import android.content.Intent;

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
import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.BaiduNaviUtil;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.navisdk.INaviListener;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuNaviTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.util.ArrayList;
import java.util.List;

public class NaviUtilsBaidu {

    private static final String TAG = "NaviUtilsBaidu";// 导航


    /**
     * Set by launchNavigator2 to the same list object passed to startLaunchNavi, so it holds the
     * points of the latest launched route, including any null entries; null until the first
     * launch.
     */
    public static List<NaviAddress> addressList;
    /**
     * Last route node of the latest launch, already converted to GCJ-02; null before any launch.
     */
    public static BNRoutePlanNode endNode;


    /**
     * Starts a keyword search within NaviConfig.NearDistance of mylocation, nearest first,
     * returning the first page of NaviConfig.SearchPageSize items. The return value only says
     * whether the request was issued; hits arrive later in poiListener. mylocation is read before
     * the try, so a null throws to the caller, while SDK errors are printed and yield false.
     */
    public static boolean searchNearAddress(NaviAddress mylocation, String mKeyword, OnGetPoiSearchResultListener poiListener) {
        boolean result = false;
        PoiSearch mPoiSearch;
        PoiNearbySearchOption searchOption = new PoiNearbySearchOption().location(new LatLng(mylocation.latitude, mylocation.longitude)).keyword(mKeyword)
                .radius(NaviConfig.NearDistance).sortType(PoiSortType.distance_from_near_to_far)
                .pageNum(0).pageCapacity(NaviConfig.SearchPageSize);
        try {
            // A fresh PoiSearch is made per call, so each request reports to the listener given
            // with it.
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
            // 按范围查询
            result = mPoiSearch.searchNearby(searchOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 导航点搜索
    public static boolean searchAddress(String c_name, String mKeyword, OnGetPoiSearchResultListener poiSearchListener) {
        // City-wide keyword search for page 0 with the SDK's default page size. Unlike
        // searchNearAddress, a failure also shows the init_baidu_map_error toast. Returns whether
        // the request was sent; results come through poiSearchListener.
        boolean result = false;
        PoiSearch mPoiSearch;
        PoiCitySearchOption citySearchOption = new PoiCitySearchOption().city(c_name).keyword(mKeyword).pageNum(0);
        try {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
            // 按城市查询
            result = mPoiSearch.searchInCity(citySearchOption);
        } catch (Exception e) {
            e.printStackTrace();
            FoUtil.toast(IjiazuApp.getContext(), R.string.init_baidu_map_error);
        }
        return result;
    }


    /**
     * The distance check must run first, because calculateDistance also rejects lists with fewer
     * than two points. Every failure path reports onFail with code -1; success is reported later
     * by DemoRoutePlanListener, not here.
     */
    public static void startLaunchNavi(List<NaviAddress> list, Activity act, INaviListener naviListener) {
        try {
            FoUtil.printLog("NaviUtilsBaidu 导航 RoutePlan start calculateDistance()");
            boolean flag_too_short = calculateDistance(list);
            if (!flag_too_short) {
                FoUtil.printLog("NaviUtilsBaidu 导航 RoutePlan start launchNavigator2 *** ");
                // An exception from launchNavigator2 is reported with 2016010401 instead of
                // NaviConfig.naviAppType. This includes the case where every entry in list is null
                // and nodeList stays empty.
                try {
                    launchNavigator2(list, act, naviListener);
                } catch (Exception exception) {
                    if (naviListener != null) {
                        naviListener.onFail(-1, 2016010401, "导航失败");
                    }
                }
            } else {
                // Also reached for null or one-element lists, so those are reported with the
                // too-close message too.
                if (naviListener != null) {
                    naviListener.onFail(-1, NaviConfig.naviAppType, "抱歉，距离太近");
                }
            }
            FoUtil.printLog("NaviUtilsBaidu 导航 RoutePlan start calculateDistance() end");
        } catch (Exception e) {
            if (naviListener != null) {
                naviListener.onFail(-1, NaviConfig.naviAppType, "导航失败");
            }
            e.printStackTrace();
            FoUtil.printErrorLog("NaviUtilsBaidu 导航 RoutePlan ERROR");
        }
    }


    /**
     * 计算起点与终点之间的距离
     *
     * @return boolean 太近， true 太近， false 正常
     */
    private static boolean calculateDistance(List<NaviAddress> list) {
        // True means too close or unusable. A null or short list returns true without any voice
        // prompt, and a list of three or more points is never distance-checked, so it returns
        // false.
        boolean too_sort = true;
        if ((list == null || list.size() < 2)) {
            FoUtil.printErrorLog("导航 calculateDistance() addressStart or addressEnd is null");
            too_sort = true;
        } else {
            too_sort = false;
            // Only exactly two points are compared. DistanceUtil gives metres, so a start and end
            // 60 m apart give dis = 60 < 100 and the route is refused.
            if (list != null && list.size() == 2) {
                NaviAddress addressStart, addressEnd;
                addressStart = list.get(0);
                addressEnd = list.get(list.size() - 1);
                LatLng slat = new LatLng(addressStart.latitude,
                        addressStart.longitude);
                LatLng elat = new LatLng(addressEnd.latitude,
                        addressEnd.longitude);
                double dis = DistanceUtil.getDistance(slat,
                        elat);
                if (dis < 100.0) {
                    too_sort = true;
                }
            }
            // The refusal is spoken through VoiceManager using the distance_near string, which
            // only happens in the two-point case.
            if (too_sort) {
                String msg = IjiazuApp.getContext().getResources().getString(R.string.distance_near);
                IjiazuNaviTTSData ijiazuNaviTTSData = new IjiazuNaviTTSData();
                VoiceManagerTools.printLog(TAG + " 导航消息:" + msg);
                ijiazuNaviTTSData.describe = msg;
                VoiceManager.getVoiceManager().pushData(ijiazuNaviTTSData);
            }
        }
        return too_sort;
    }


    /**
     * 使用百度导航SDK进行算路并启动导航
     *
     * @param list         导航点列表（起点在前，终点在后）
     * @param act          Activity
     * @param naviListener 导航结果回调
     */
    private static void launchNavigator2(List<NaviAddress> list, Activity act, final INaviListener naviListener) {
        FoUtil.printLog("NaviUtilsBaidu 导航 launchNavigator2()");
        NaviAddress addressStart;
        if (list == null || list.size() < 2) {
            FoUtil.printErrorLog("NaviUtilsBaidu 导航 calculateDistance() addressStart or addressEnd is null");
            if (naviListener != null) {
                naviListener.onFail(-1, NaviConfig.naviAppType, "起点终点错误");
            }
            return;
        }
        // A negative stored route preference, or 1000, falls back to mode 1; any other value goes
        // straight to launchNavigator.
        int route_mode = FoPreference.getInt("route_mode");
        if (route_mode < 0 || route_mode == 1000) {
            // 默认模式
            route_mode = 1;
        }
        BNRoutePlanNode.CoordinateType coordinateType = BNRoutePlanNode.CoordinateType.GCJ02;
        List<BNRoutePlanNode> nodeList = new ArrayList<>();
        // Null entries are skipped, so nodeList can be shorter than list, while addressList below
        // still keeps them.
        for (int i = 0; i < list.size(); ++i) {
            addressStart = list.get(i);
            if (addressStart != null) {
                FoUtil.printLog("NaviUtilsBaidu ### name:" + addressStart.name + " address:"
                        + addressStart.address + " latitude:" + addressStart.latitude + " longitude:" + addressStart.longitude);
                BDLocation bdlocation = new BDLocation();
                bdlocation.setLatitude(addressStart.latitude);
                bdlocation.setLongitude(addressStart.longitude);
                // Stored points are BD-09 latitude/longitude and are converted to GCJ-02 to match
                // coordinateType; the same conversion runs twice, once per component.
                // BNRoutePlanNode takes longitude first, hence (py, px).
                double px = LocationClient.getBDLocationInCoorType(bdlocation, "bd09ll2gcj").getLatitude();
                double py = LocationClient.getBDLocationInCoorType(bdlocation, "bd09ll2gcj").getLongitude();
                BNRoutePlanNode plan = new BNRoutePlanNode(py, px, addressStart.name, null, coordinateType);
                nodeList.add(plan);
            }
        }
        // Both SDK state checks are only logged; the launch proceeds whatever they return.
        boolean tmpbool = BaiduNaviManager.isNaviInited();
        FoUtil.printLog("NaviUtilsBaidu 导航 BaiduNaviManager.isNaviInited():" + tmpbool);
        tmpbool = BaiduNaviManager.isNaviSoLoadSuccess();
        FoUtil.printLog("NaviUtilsBaidu 导航 BaiduNaviManager.isNaviSoLoadSuccess():" + tmpbool);
        // Clears the list kept by BaiduNaviUtil before this class publishes the new route in its
        // own static fields.
        if (BaiduNaviUtil.addressList != null) {
            BaiduNaviUtil.addressList.clear();
        }
        addressList = list;
        // Throws IndexOutOfBoundsException when nodeList is empty, which startLaunchNavi turns
        // into onFail.
        endNode = nodeList.get(nodeList.size() - 1);

        FoUtil.printErrorLog("导航类型 mode:" + route_mode);
        // The listener must carry the activity and callback before launchNavigator is called,
        // since route planning reports back through it.
        DemoRoutePlanListener demolistener = new DemoRoutePlanListener();
        demolistener.activity = act;
        demolistener.iNaviListener = naviListener;
        // The boolean only tells whether planning started, and false is reported right away.
        // Success or a planning failure comes later through demolistener.
        boolean launchNavigatorSuccess = BaiduNaviManager.getInstance().launchNavigator(act, nodeList, route_mode, true, demolistener);
        if (naviListener != null && !launchNavigatorSuccess) {
            naviListener.onFail(-1, 2016010401, "导航启动失败，请重试");
        }
        FoUtil.printLog("NaviUtilsBaidu 导航 BaiduNaviManager.getInstance().launchNavigator:" + launchNavigatorSuccess);

    }

    /**
     * Receives route-planning results. Both public fields must be set before planning starts; a
     * null activity makes onJumpToNavigator fall into its catch and report onFail.
     */
    public static class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        public Activity activity;
        public INaviListener iNaviListener;


        @Override
        public void onJumpToNavigator() {
            FoUtil.printLog("NaviUtilsBaidu 导航 BaiduNaviManager.getInstance().launchNavigator()  onJumpToNavigator");
            // Called when planning succeeds. It sets in-navi voice mode 0, opens
            // BNavigatorActivity in a new task, and only then reports onSuccess, so a failure to
            // open the screen becomes onFail instead.
            try {
                BNRouteGuideManager.getInstance().setVoiceModeInNavi(0);
                FoUtil.printLog("NaviUtilsBaidu 导航 start BNavigatorActivity");
                Intent intent = new Intent(activity, BNavigatorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                FoUtil.animForActivity(activity, true);
                if (iNaviListener != null) {
                    iNaviListener.onSuccess();
                }
            } catch (Exception e) {
                FoUtil.printErrorLog("导航 onJumpToNavigator Error");
                if (iNaviListener != null) {
                    iNaviListener.onFail(-1, NaviConfig.naviAppType, "onJumpToNavigator Error");
                }
                e.printStackTrace();
            }
        }

        @Override
        public void onRoutePlanFailed() {
            // A planning failure reaches the caller as onFail with NaviConfig.naviAppType.
            FoUtil.printErrorLog("NaviUtilsBaidu 导航 onRoutePlanFailed");
            if (iNaviListener != null) {
                iNaviListener.onFail(-1, NaviConfig.naviAppType, "路径规划失败");
            }
        }
    }


    /**
     * Converts Baidu POIs to NaviAddress items marked with navitype 2016010402. Null or empty
     * input gives an empty, non-null list.
     */
    public static List<NaviAddress> translateToNaviAddress(List<PoiInfo> plist) {
        List<NaviAddress> nlist = new ArrayList<>();
        if (plist == null || plist.size() <= 0) {
            return nlist;
        }
        NaviAddress at;
        PoiInfo pi;
        for (int i = 0; i < plist.size(); ++i) {
            try {
                pi = plist.get(i);
                // Null POIs, and any POI whose conversion throws (for example a missing location),
                // are left out, so the result can be shorter than plist.
                if (pi == null) {
                    continue;
                }
                // The current position is re-read for every POI; when it is null, myLocation keeps
                // the NaviAddress defaults and distance is measured from those.
                Address address = BaiduNaviUtil.getCurrentAddress();
                NaviAddress myLocation = new NaviAddress();
                if (address != null) {
                    myLocation.name = address.getName();
                    myLocation.address = address.getAddress();
                    myLocation.longitude = address.getLongitude();
                    myLocation.latitude = address.getLatitude();
                }
                at = new NaviAddress();
                at.navitype = 2016010402;
                at.name = pi.name;
                at.cityName = pi.city;
                at.address = pi.address;
                at.latitude = pi.location.latitude;
                at.longitude = pi.location.longitude;
                // Distance text is the km value followed by 公里. If calculateDistanceKM throws, the
                // field stays an empty string and the POI is still kept.
                String dis = "";
                try {
                    dis += NaviUtils.calculateDistanceKM(myLocation, at) + "公里";
                } catch (Exception ex) {
                }
                at.distance = dis;
                nlist.add(at);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return nlist;
    }


}
