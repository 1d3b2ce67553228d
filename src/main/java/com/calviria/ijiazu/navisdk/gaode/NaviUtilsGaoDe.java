package com.calviria.ijiazu.navisdk.gaode;

import android.content.Intent;
import android.net.Uri;

import com.amap.api.services.b.a_2;
import com.amap.api.services.b.b_2;
import com.amap.api.services.b.e_2;
import com.amap.api.services.b.f;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviUtil;
import com.calviria.ijiazu.navisdk.NaviSearchListener;
import com.calviria.ijiazu.navisdk.NaviStartListener;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.util.FoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the class keeps no fields, so listeners and queries travel explicitly
 * through the callback objects.
 */
public class NaviUtilsGaoDe {
    /**
     * 导航
     *
     * @param address
     * @param naviStartCallback
     */
    public static void navigate(final NaviAddress address, final NaviStartListener naviStartCallback) {
        // A null address is reported through onNaviError and returns before any URI is built; the
        // listener is optional, so every callback in this class is guarded by a null check.
        if (null == address) {
            if (naviStartCallback != null) {
                naviStartCallback.onNaviError(-1, 2016010403, "can shu error");
            }
            return;
        }

        double dEndLatituded = address.latitude;
        double dEndLongituded = address.longitude;

        // Translates NaviConstants.defaultMode into the URI's style value: for example defaultMode
        // 16 and any unlisted value give 4, defaultMode 1 gives 7, and 1000 gives -1, which leaves
        // the style parameter out entirely.
        int iNaviMode = 4;
        switch (NaviConstants.defaultMode) {
            case 4:
                iNaviMode = 2;
                break;
            case 16:
                iNaviMode = 4;
                break;
            case 2:
                iNaviMode = 0;
                break;
            case 1:
                iNaviMode = 7;
                break;
            case 8:
                iNaviMode = 1;
                break;
            case 1000:
                iNaviMode = -1;
                break;
            default:
                iNaviMode = 4;
                break;
        }

        try {

            // The destination coordinates are concatenated as raw doubles, so the URI carries them
            // in Java's default double formatting, while dev=0 is fixed.
            String urltxt = "androidamap://navi?sourceApplication=云驾&lat=" + dEndLatituded
                            + "&lon=" + dEndLongituded + "&dev=0";
            if (-1 != iNaviMode) {
                urltxt += "&style=" + iNaviMode;
            }

            FoUtil.printLog("NaviUtilsGaoDe urltxt:" + urltxt);

            // setPackage limits the intent to that single app; if it cannot be started,
            // startActivity throws and the catch reports onNaviError instead of success.
            Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(urltxt));
            intent.setPackage("com.autonavi.minimap");
            // NEW_TASK lets the activity be launched through IjiazuApp.getInstance() rather than
            // from an Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IjiazuApp.getInstance().startActivity(intent);

            // Success only means the intent was dispatched without an exception, not that
            // navigation actually began in the other app.
            if (naviStartCallback != null) {
                naviStartCallback.onNaviSuccess();
            }
        } catch (Exception e) {
            if (naviStartCallback != null) {
                naviStartCallback.onNaviError(-1, 2016010403, "Exception");
            }
            e.printStackTrace();
        }
    }

    /**
     * 搜索
     *
     * @param currentAddress
     * @param keyword
     * @param callback
     */
    public static void searchNearby(final NaviAddress currentAddress, final String poitype, final String keyword, NaviSearchListener callback) {
        // An empty keyword is rejected before any query is built, and a null or empty poitype
        // falls back to an empty type string.
        if (FoUtil.isEmpty(keyword)) {
            if (callback != null) {
                callback.onSearchError(-1, "搜索地址为空", callback.getKey());
            }
            FoUtil.printLog("NaviUtilsGaoDe " + "搜索地址为空");
            return;
        }

        String strPoiType = "";
        if (!FoUtil.isEmpty(poitype)) {
            strPoiType = poitype;
        }

        // The third argument stays empty here, whereas searchAddress3 passes the city name there;
        // this search is limited by the bound set below instead.
        e_2 query = new e_2(keyword, strPoiType, "");
        query.setPageSize(20);// 设置每页最多返回多少条poi item
        query.setPageNum(0);//设置查询页码
        query.setLimitDiscount(false);// 区域化优惠标志
        query.setLimitGroupbuy(false);// 只返回团购类信息标志
        // currentAddress must be non-null, since its latitude and longitude are read directly to
        // centre the search.
        LatLonPoint lp = new LatLonPoint(currentAddress.latitude, currentAddress.longitude);
        if (lp != null) {
            b_2 poiSearch = new b_2(IjiazuApp.getContext(), query);
            // The callback keeps this query so onPoiSearched can compare it with the query echoed
            // back in the result.
            poiSearch.setOnPoiSearchListener(new PoiSearchCallbackAlt(callback, query));
            // 设置搜索区域为以lp点为圆心，其周围2000米范围
            poiSearch.setBound(new f(lp, 2000, true));
            // The method returns right after starting the search; the outcome arrives only through
            // the callback.
            poiSearch.b();// 异步搜索
        }

    }

    /**
     * 搜索
     *
     * @param cityName
     * @param keyword
     * @param callback
     */
    public static void searchAddress3(String cityName, String keyword, NaviSearchListener callback) {
        try {
            FoUtil.printLog("NaviUtilsGaoDe searchAddress() cityName:" + cityName + " keyword:" + keyword);
        } catch (Exception e) {
            FoUtil.printErrorLog("NaviUtilsGaoDe searchAddress() cityName or keyword is null");
        }

        // The same empty-keyword guard as searchNearby, but with an English error message.
        if (FoUtil.isEmpty(keyword)) {
            if (callback != null) {
                callback.onSearchError(-1, "keyword is null", callback.getKey());
            }
            FoUtil.printLog("NaviUtilsGaoDe " + "keyword is null");
            return;
        }

        // Unlike searchNearby, no bound or type is set, and the city name goes in as the query's
        // third argument.
        String strCityCode = "";
        if (!FoUtil.isEmpty(cityName)) {
            strCityCode = cityName;
        }

        FoUtil.printLog("NaviUtilsGaoDe searchAddress() start");
        e_2 query = new e_2(keyword, "", strCityCode);
        query.setPageSize(20);// 设置每页最多返回多少条poi item
        query.setPageNum(0);//设置查询页码
        FoUtil.printLog("NaviUtilsGaoDe searchAddress() A");

        b_2 poiSearch = new b_2(IjiazuApp.getContext(), query);
        FoUtil.printLog("NaviUtilsGaoDe searchAddress() B");
        // This path installs PoiSearchCallback rather than PoiSearchCallbackAlt, and both forward
        // to onPoiSearched in the same way.
        poiSearch.setOnPoiSearchListener(new PoiSearchCallback(callback, query));
        poiSearch.b(); // 异步搜索
    }

    /**
     * Whenever callback is non-null, every path ends in exactly one listener call: onSearchResult
     * only for status 0 with a matching, non-empty item list, and onSearchError in every other
     * case.
     */
    static void onPoiSearched(a_2 result, int rCode, NaviSearchListener callback, e_2 query) {
        FoUtil.printLog("NaviUtilsGaoDe poiSearched() rCode:" + rCode + " ");
        // Status 0 is the only success code; 27 and 32 get the network and key messages below, and
        // any other code is passed through with a generic message.
        if (rCode == 0) {
            if ((result != null) && (result.a() != null)) {
                // A result carrying a query other than the one this callback was created with is
                // reported as no data rather than delivered as results.
                if (result.a().equals(query)) { // 是否是同一条
                    List<PoiItem> poiItems= result.b();// 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems != null) {
                        FoUtil.printLog("NaviUtilsGaoDe poiSearched() poiItems.size():" + poiItems.size() + " ");
                    }

                    if ((callback != null) && (poiItems != null) && (poiItems.size() > 0)) {
                        // The start address is read once per result set; if it is null, distances
                        // are measured from a blank NaviAddress.
                        Address tmpAddress = NaviUtil.getStartAddress(); //获取当前位置用来计算距离
                        NaviAddress currentAddress = new NaviAddress();
                        if (tmpAddress != null) {
                            currentAddress.name = tmpAddress.getName();
                            currentAddress.address = tmpAddress.getAddress();
                            currentAddress.longitude = tmpAddress.getLongitude();
                            currentAddress.latitude = tmpAddress.getLatitude();
                        }
                        List<NaviAddress> list = new ArrayList<NaviAddress>();
                        for (int i = 0; i < poiItems.size(); i++) {
                            NaviAddress data = new NaviAddress();
                            data.name = poiItems.get(i).f();//名字
                            data.address = poiItems.get(i).c();//详细地址
                            data.cityName = poiItems.get(i).b();//城市
                            data.latitude = poiItems.get(i).h().b();
                            data.longitude = poiItems.get(i).h().a();
                            //距离数字显示
                            String showDistanceTxt = "";
                            // If getDistanceKm throws, that item keeps an empty distance string
                            // instead of failing the whole list; if it returns 1.5, the item shows
                            // 1.5公里.
                            try {
                                String mDisances = NaviAddressUtils.getDistanceKm(currentAddress, data);
                                showDistanceTxt = mDisances + "公里";
                            } catch (Exception e) {

                            }
                            data.distance = showDistanceTxt;
                            FoUtil.printLog("NaviUtilsGaoDe Title:" + poiItems.get(i).f()
                                            + " ProvinceName:" + poiItems.get(i).c()
                                            + " CityName:" + poiItems.get(i).b()
                                            + " LatLonPoint:" + poiItems.get(i).h().b()
                                            + " " + poiItems.get(i).h().a()
                                            + " ADNAME:" + poiItems.get(i).a()
                                            + " Snippet:" + poiItems.get(i).g()
                                            + " distance***:" + poiItems.get(i).e()
                                            + " distance***:" + data.distance
                            );
                            list.add(data);
                        }
                        // The full list is delivered in one call, echoing the listener's own key
                        // so it can match the reply to its request.
                        callback.onSearchResult(list, callback.getKey());
                    } else {
                        FoUtil.printLog("NaviUtilsGaoDe poiSearch NULL ");
                        if (callback != null) {
                            callback.onSearchError(-1, "对不起，没有搜索到相关数据", callback.getKey());
                        }
                    }
                } else {
                    FoUtil.printLog("NaviUtilsGaoDe result.getQuery().equals(query) is False ");
                    if (callback != null) {
                        callback.onSearchError(-1, "对不起，没有搜索到相关数据", callback.getKey());
                    }
                }
            } else {
                FoUtil.printLog("NaviUtilsGaoDe " + "对不起，没有搜索到相关数据");
                if (callback != null) {
                    callback.onSearchError(-1, "对不起，没有搜索到相关数据", callback.getKey());
                }
            }
        } else if (rCode == 27) {
            if (callback != null) {
                callback.onSearchError(rCode, "搜索失败,请检查网络连接", callback.getKey());
            }
        } else if (rCode == 32) {
            if (callback != null) {
                callback.onSearchError(rCode, "key验证无效", callback.getKey());
            }
        } else {
            if (callback != null) {
                callback.onSearchError(rCode, "未知错误，请稍后重试", callback.getKey());
            }
        }
    }
}
