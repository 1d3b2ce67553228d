/*
 * Runs AMap POI searches and hands navigation off to an external map app by URI. Both search
 * methods check the keyword, build a first-page query in which an empty city means nationwide, and
 * start an asynchronous search. Its callback goes through poiSearched together with the query that
 * was sent. poiSearched drops results for other queries and converts hits to NaviAddress, with
 * distance from the location held by BaiduNaviUtil. It then reports onPoiSearch or onFail, tagged
 * with the IPoiSearch key. startNavi maps the configured navigation type to the URI style
 * parameter and fires a VIEW intent.
 */
package com.calviria.ijiazu.navisdk.util;

import android.content.Intent;
import android.net.Uri;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.BaiduNaviUtil;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.navisdk.INaviListener;
import com.calviria.ijiazu.navisdk.IPoiSearch;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.util.FoUtil;

import java.util.ArrayList;
import java.util.List;

public class NaviUtilsGaoDe {

    private static final String TAG = "NaviUtilsGaoDe";// 导航

    /**
     * Keyword search across a city. Nothing is returned, and every outcome arrives through
     * mypoiSearch tagged with its getKey().
     */
    public static void searchAddress(String c_name, String mKeyword,
                                     final IPoiSearch mypoiSearch) {
        try {
            FoUtil.printLog("NaviUtilsGaoDe searchAddress() cityName:" + c_name
                    + " keyword:" + mKeyword);
        } catch (Exception e3) {
            FoUtil.printErrorLog("NaviUtilsGaoDe searchAddress() cityName or keyword is null");
        }
        // An empty keyword fails immediately with code -1 and starts no request.
        if (FoUtil.isEmptyString(mKeyword)) {
            String errormsg = "keyword is null";
            if (mypoiSearch != null) {
                mypoiSearch.onFail(-1, errormsg, mypoiSearch.getKey());
            }
            FoUtil.printLog(TAG + " " + errormsg);
            return;
        }
        // A null or empty city is normalised so the query gets the nationwide area.
        if (FoUtil.isEmptyString(c_name)) {
            c_name = "";
        }
        FoUtil.printLog("NaviUtilsGaoDe searchAddress() start");
        PoiSearch.Query query = new PoiSearch.Query(mKeyword, "", c_name);// 第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(NaviConfig.SearchPageSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        FoUtil.printLog("NaviUtilsGaoDe searchAddress() A");
        PoiSearch poiSearch = new PoiSearch(IjiazuApp.getContext(), query);
        FoUtil.printLog("NaviUtilsGaoDe searchAddress() B");
        // The listener captures this query so that poiSearched can discard results belonging to a
        // different query.
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                poiSearched(result, rCode, mypoiSearch, query);
            }
        });// 设置数据返回的监听器
        // Asynchronous: the method returns before any result, and the callback runs later.
        poiSearch.searchPOIAsyn();// 开始搜索
    }

    // 周边/范围 搜索
    public static void searchNearAddress(NaviAddress mylocation,
                                         String c_name, String mKeyword, final IPoiSearch mypoiSearch) {
        if (FoUtil.isEmptyString(mKeyword)) {
            String errormsg = "搜索地址为空";
            if (mypoiSearch != null) {
                mypoiSearch.onFail(-1, errormsg, mypoiSearch.getKey());
            }
            FoUtil.printLog(TAG + " " + errormsg);
            return;
        }

        if (FoUtil.isEmptyString(c_name)) {
            c_name = "";
        }
        PoiSearch.Query query = new PoiSearch.Query(mKeyword, "", c_name);// 第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(NaviConfig.SearchPageSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        // Discount and group-buy filters are turned off so that ordinary POIs are not excluded.
        query.setLimitDiscount(false);
        query.setLimitGroupbuy(false);
        LatLonPoint lp = new LatLonPoint(mylocation.latitude,
                mylocation.longitude);
        if (lp != null) {
            PoiSearch poiSearch = new PoiSearch(IjiazuApp.getContext(), query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    poiSearched(result, rCode, mypoiSearch, query);
                }
            });// 设置数据返回的监听器
            // The true argument of SearchBound asks for results ordered by distance from lp.
            poiSearch.setBound(new PoiSearch.SearchBound(lp, NaviConfig.NearDistance, true));// 设置周边搜索的中心点以及区域
            poiSearch.searchPOIAsyn();// 开始搜索
        }
    }

    /**
     * Shared callback for both searches, where rCode 0 is the success path. A null result, a null
     * query, or a result for another query object all fail with -1 and the same no-data message.
     */
    private static void poiSearched(PoiResult result, int rCode,
                                    IPoiSearch myPoiSearch, PoiSearch.Query query) {
        String errormsg;
        FoUtil.printLog(TAG + " poiSearched() rCode:" + rCode + " ");
        if (rCode == 0) { // 解析result获取POI信息
            if (result == null) {
                errormsg = "对不起，没有搜索到相关数据";
                FoUtil.printLog(TAG + " " + errormsg);
                if (myPoiSearch != null) {
                    myPoiSearch.onFail(-1, errormsg, myPoiSearch.getKey());
                }
                return;
            }
            if (result.getQuery() == null) {
                errormsg = "对不起，没有搜索到相关数据";
                FoUtil.printLog(TAG + " " + errormsg);
                if (myPoiSearch != null) {
                    myPoiSearch.onFail(-1, errormsg, myPoiSearch.getKey());
                }
                return;
            }
            // Comparing against the captured query filters out stale results from an earlier
            // request.
            if (!result.getQuery().equals(query)) {
                errormsg = "对不起，没有搜索到相关数据";
                FoUtil.printLog(TAG + " result.getQuery().equals(query) is False ");
                if (myPoiSearch != null) {
                    myPoiSearch.onFail(-1, errormsg, myPoiSearch.getKey());
                }
                return;
            }
            List<PoiItem> poiItems = result.getPois();
            if (poiItems != null) {
                FoUtil.printLog(TAG + " poiSearched() poiItems.size():" + poiItems.size() + " ");
            }
            // Hits are converted only when a receiver exists; a null or empty POI list falls to
            // the else branch as onFail.
            if (myPoiSearch != null && poiItems != null && poiItems.size() > 0) {
                NaviAddress at;
                // Distances are measured from the current location held by BaiduNaviUtil; when it
                // is null, myLocation keeps the NaviAddress defaults.
                Address address = BaiduNaviUtil.getCurrentAddress();
                NaviAddress myLocation = new NaviAddress();
                if (address != null) {
                    myLocation.name = address.getName();
                    myLocation.address = address.getAddress();
                    myLocation.longitude = address.getLongitude();
                    myLocation.latitude = address.getLatitude();
                }
                List<NaviAddress> nlist = new ArrayList<>();
                for (int i = 0; i < poiItems.size(); ++i) {
                    at = new NaviAddress();
                    at.name=poiItems.get(i).getTitle();
                    // The address field receives the province name rather than a street address.
                    // navitype is left at its default, unlike in
                    // NaviUtilsBaidu.translateToNaviAddress.
                    at.address=poiItems.get(i).getProvinceName();
                    at.cityName = poiItems.get(i).getCityName();
                    at.latitude = poiItems.get(i).getLatLonPoint().getLatitude();
                    at.longitude = poiItems.get(i).getLatLonPoint().getLongitude();
                    // As in the Baidu conversion, a failed distance calculation leaves an empty
                    // string and the item is still kept.
                    String dis = "";
                    try {
                        dis += NaviUtils.calculateDistanceKM(myLocation, at) + "公里";
                    } catch (Exception ex) {
                    }
                    at.distance = dis;

                    FoUtil.printLog(TAG + " Title:" + poiItems.get(i).getTitle() + " ProvinceName:" + poiItems.get(i).getProvinceName() + " CityName:" + poiItems.get(i).getCityName() + " LatLonPoint:" + poiItems.get(i).getLatLonPoint().getLatitude() + " " + poiItems.get(i).getLatLonPoint().getLongitude()
                            + " ADNAME:" + poiItems.get(i).getAdName() + " Snippet:" + poiItems.get(i).getSnippet()
                            + " distance***:" + poiItems.get(i).getDistance() + " distance***:" + at.distance);
                    nlist.add(at);
                }
                myPoiSearch.onPoiSearch(nlist, myPoiSearch.getKey());
            } else {
                FoUtil.printLog(TAG + " " + "poiSearch NULL ");
                if (myPoiSearch != null) {
                    myPoiSearch.onFail(-1, "对不起，没有搜索到相关数据", myPoiSearch.getKey());
                }
            }
        } else if (rCode == 27) {
            String msg = "搜索失败,请检查网络连接";
            if (myPoiSearch != null) {
                myPoiSearch.onFail(rCode, msg, myPoiSearch.getKey());
            }
        } else if (rCode == 32) {
            String msg = "key验证无效";
            if (myPoiSearch != null) {
                myPoiSearch.onFail(rCode, msg, myPoiSearch.getKey());
            }
        } else {
            String msg = "未知错误，请稍后重试";
            if (myPoiSearch != null) {
                myPoiSearch.onFail(rCode, msg, myPoiSearch.getKey());
            }
        }
    }

    /**
     * Hands navigation to an external app through a VIEW intent, so onSuccess means the start
     * request went out, not that navigation began. A null address fails with code 2016010403.
     */
    public static void startNavi(NaviAddress naviAddress, INaviListener iNaviListner) {
        if (naviAddress == null) {
            if (iNaviListner != null) {
                iNaviListner.onFail(-1, 2016010403, "can shu error");
            }
            return;
        }
        String urltxt;
        double lat = naviAddress.latitude;
        double lon = naviAddress.longitude;
        int mode = -1;
        // 将导航类型转换为高德的 style 参数，-1 表示不指定
        switch (NaviConfig.naviTpye) {
            case 2:
                mode = 0;
                break;
            case 1000:
                mode = -1;
                break;
            case 1:
                mode = 7;
                break;
            case 4:
                mode = 2;
                break;
            case 16:
                mode = 4;
                break;
            case 8:
                mode = 1;
                break;
            default:
                mode = 4;
                break;
        }
        try {
            // androidamap://navi?sourceApplication=appName&lat
            // =0&lon=0&dev=1&style=0
            urltxt = "androidamap://navi?sourceApplication=云驾&lat=" + lat
                    + "&lon=" + lon + "&dev=" + 0;
            // lat and lon are inserted unconverted and dev is fixed at 0; style is appended only
            // when a mode was chosen.
            if (mode != -1) {
                urltxt += "&style=" + mode;
            }
            FoUtil.printLog("NaviUtilsGaoDe urltxt:" + urltxt);
            Intent intent;
            intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(urltxt));
            // With the package pinned, a missing target app makes startActivity throw rather than
            // offer other handlers, and the catch below reports onFail.
            intent.setPackage("com.autonavi.minimap");
            // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IjiazuApp.getInstance().startActivity(intent);
            if (iNaviListner != null) {
                iNaviListner.onSuccess();
            }
        } catch (Exception e) {
            if (iNaviListner != null) {
                iNaviListner.onFail(-1, 2016010403, "Exception");
            }
            e.printStackTrace();
        }
    }

}
