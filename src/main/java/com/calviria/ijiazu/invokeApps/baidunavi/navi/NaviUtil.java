/*
 * Static helpers for the Baidu map and navigation screens. They manage one shared MKOfflineMap and
 * its error handling, format the distance between two addresses, move the my-location marker or
 * camera on a BaiduMap, read the saved start address, and launch route planning. The offline map
 * must be created by initOfflineMap before showNaviError does anything. destroyOfflineMap clears
 * it, so a later init builds a fresh one.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.RoutePlan;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;

import java.text.DecimalFormat;
import java.util.List;

public class NaviUtil {
    public static List<Address> addressList;
    public static BNRoutePlanNode routePlanNode = null;
    private static String defaultCity = "";
    /**
     * Public as well as returned by getOfflineMap. It is null until initOfflineMap runs and again
     * after destroyOfflineMap.
     */
    public static MKOfflineMap mOffline = null;


    public static MKOfflineMap getOfflineMap() {
        return mOffline;
    }

    /**
     * Returns kilometres with one decimal place, or an empty string when either address is null.
     * DistanceUtil gives metres, so 12345.6 m gives "12.3", and the leading 0 in the pattern turns
     * 500 m into "0.5".
     */
    public static String formatDistance(Address start, Address end) {
        String result = "";
        if (start != null && end != null) {

            double distance = DistanceUtil.getDistance(new LatLng(start.getLatitude(), start.getLongitude()),
                    new LatLng(end.getLatitude(), end.getLongitude()));

            DecimalFormat df = new DecimalFormat("##0.0");
            result = df.format(distance / 1000);
        }


        return result;
    }

    /**
     * 根据离线地图状态码提示错误信息，或重新下载指定城市的离线地图
     *
     * @param update 状态码
     * @param type   城市ID
     * @param error  错误信息
     */
    public static void showNaviError(int update, int type, String error) {
        // Nothing happens before initOfflineMap has created the map.
        if (mOffline == null)
            return;
        // An empty error skips every case, including the re-download codes 7 and 9. Codes outside
        // 5 to 9 match no case and are ignored.
        if (!FoUtil.isEmptyString(error))
            switch (update) {
                // Codes 7 and 9 remove the offline data for city id type and start downloading it
                // again.
                case 7:
                    mOffline.remove(type);
                    mOffline.start(type);
                    break;
                // Codes 5, 6 and 8 show a long toast of the error text plus a different string
                // resource each. Toast.makeText needs a Looper thread, so call this from the main
                // thread.
                case 5:
                    Toast.makeText(IjiazuApp.getContext(), error + IjiazuApp.getContext().getResources().getString(R.string.str_check_failure), Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    Toast.makeText(IjiazuApp.getContext(), error + IjiazuApp.getContext().getResources().getString(R.string.net_work_erro), Toast.LENGTH_LONG).show();
                    break;
                case 8:
                    Toast.makeText(IjiazuApp.getContext(), error + IjiazuApp.getContext().getResources().getString(R.string.str_wifi_erro), Toast.LENGTH_LONG).show();
                    break;
                case 9:
                    mOffline.remove(type);
                    mOffline.start(type);
                    break;
            }
    }

    /**
     * Only sets the my-location marker data and does not move the camera. A null map or position
     * is logged and ignored.
     */
    public static void locatePosition(BaiduMap mapView, LatLng position) {
        if (mapView == null || position == null) {
            FoUtil.printLog("导航 locatePosition null AA");
            return;
        }
        try {
            MyLocationData locationData = new MyLocationData.Builder()
                    .latitude(position.latitude).longitude(position.longitude)
                    .build();
            mapView.setMyLocationData(locationData);

        } catch (NullPointerException e) {
            e.printStackTrace();
            FoUtil.printLog("导航 locatePosition null");
        }


    }

    /**
     * The RoutePlan is built only for what its constructor does; no reference is kept.
     */
    public static void startNavi(Address end, Activity activity) {
        FoUtil.printLog("导航 call startNavi");
        // A null end is logged as an error and no route planning starts.
        if (end != null)
            new RoutePlan(IjiazuApp.getContext(), activity, end);
        else {
            FoUtil.printErrorLog("导航 call startNavi  address is null");
        }
    }

    /**
     * Destroys and nulls the shared map, so a later initOfflineMap creates a new instance.
     */
    public static void destroyOfflineMap() {
        if (mOffline != null) {
            mOffline.destroy();
            mOffline = null;
        }
    }

    /**
     * Unlike locatePosition, this pans the camera to the position before setting the marker data;
     * null arguments return silently.
     */
    public static void animateToPosition(BaiduMap mapView, LatLng position) {
        if (mapView == null || position == null) {
            return;
        }
        //animate map to specific latlng
        try {
            mapView.animateMapStatus(MapStatusUpdateFactory.newLatLng(position));

            MyLocationData locationData = new MyLocationData.Builder()
                    .latitude(position.latitude).longitude(position.longitude)
                    .build();
            mapView.setMyLocationData(locationData);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static Address getStartAddress() {
        // Uses "start", the same key that LocationReceiver passes as the save key to
        // ReverseGeocoder.
        String address = PreferenceUtil.getString("start");
        return Address.getPoiAddress(address);
    }

    /**
     * Same marker update as locatePosition, but without the try block or the null logging.
     */
    public static void updateLocation(BaiduMap baiduMap, LatLng point) {
        if (baiduMap != null && point != null) {
            MyLocationData locationData = new MyLocationData.Builder()
                    .latitude(point.latitude).longitude(point.longitude)
                    .build();
            baiduMap.setMyLocationData(locationData);
        }
    }

    public static void initOfflineMap(Context context) {
        if (mOffline == null) {
            try {
                // mOffline is assigned before init runs. If the cast to IjiazuApp or init throws,
                // it stays non-null and later calls will not build another.
                mOffline = new MKOfflineMap();
                mOffline.init((IjiazuApp) context.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
