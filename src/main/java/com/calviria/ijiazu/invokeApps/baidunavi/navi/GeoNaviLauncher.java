/*
 * Turns a reverse-geocoded current position and a destination stored in preferences into a spoken
 * prompt and, when the two are far enough apart, a Baidu navigation launch. The geocoder calls
 * onGetReverseGeoCodeResult, which builds the start address and passes both points to
 * checkDistanceAndRoute. That method queues speech through VoiceManager and calls
 * launchNavigator2, which converts the coordinates, builds two route nodes and starts navigation
 * from the shared BNavigatorActivity.instance. NaviJumpListener calls back into stopLocation once
 * the navigator opens.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.TtsNaviData;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoNaviLauncher implements OnGetGeoCoderResultListener {
    static final String tag = GeoNaviLauncher.class.getSimpleName();
    private LocationClient locationClient;
    private boolean isRouting;

    private Context context;
    private Handler handler;

    public GeoNaviLauncher(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /*
    私有方法
 */

    private void checkDistanceAndRoute(Address startAddress, Address endAddress) {
        // If either end is missing, nothing is spoken or launched.
        if (startAddress == null || endAddress == null) {
            return;
        }
        // The distance is measured on the coordinates as stored, before launchNavigator2 rewrites
        // them.
        double distance = DistanceUtil.getDistance(new LatLng(startAddress.getLatitude(), startAddress.getLongitude()), new LatLng(
                endAddress.getLatitude(), endAddress.getLongitude()));
        // Below 100 only the distance_near prompt is queued and no route is planned. For example,
        // 80 apart speaks the prompt and stops, while 250 takes the else branch.
        if (distance < 100) {
            String text = context.getResources().getString(R.string.distance_near);
            TtsNaviData tts = new TtsNaviData();
            VoiceLog.printLog(new StringBuilder().append("导航消息:").append(text).toString());
            tts.text = text;
            VoiceManager.getInstance().pushData(tts);
        } else {
            // This prompt is queued before launchNavigator2 runs, so it is pushed even when the
            // launch later returns early.
            String text = context.getResources().getString(R.string.str_voice_navi) + endAddress.getName();
            // 设置导航TTS
            TtsNaviData tts = new TtsNaviData();
            VoiceLog.printLog(new StringBuilder().append("导航消息:").append(text).toString());
            tts.text = text;
            VoiceManager.getInstance().pushData(tts);
            launchNavigator2(startAddress, endAddress);
        }
    }

    private void launchNavigator2(Address startAddress, Address endAddress) {
        // A negative stored route mode falls back to 1, and the value goes straight to
        // launchNavigator as the plan preference.
        int modeInt = PreferenceUtil.getInt("route_mode");
        if (modeInt < 0) {
            modeInt = 1;
        }
        // Both places are BD-09 degrees; the nodes take them as GCJ-02, like RoutePlanner's.
        for (Address address : new Address[]{startAddress, endAddress}) {
            BDLocation bdLocation = new BDLocation();
            bdLocation.setLatitude(address.getLatitude());
            bdLocation.setLongitude(address.getLongitude());
            BDLocation gcj = LocationClient.getBDLocationInCoorType(bdLocation, "bd09ll2gcj");
            address.setLatitude(gcj.getLatitude());
            address.setLongitude(gcj.getLongitude());
        }
        BNRoutePlanNode startNode = null;
        // The node constructor takes longitude first, then latitude.
        startNode = new BNRoutePlanNode(startAddress.getLongitude(), startAddress.getLatitude(),
                startAddress.getName(), "", BNRoutePlanNode.CoordinateType.GCJ02);
        BNRoutePlanNode endNode = null;
        // The destination label is its name when present, otherwise its address text.
        if (FoUtil.isEmptyString(endAddress.getName())) {
            endNode = new BNRoutePlanNode(endAddress.getLongitude(), endAddress.getLatitude(),
                    endAddress.getAddress(), "", BNRoutePlanNode.CoordinateType.GCJ02);
        } else {
            endNode = new BNRoutePlanNode(endAddress.getLongitude(), endAddress.getLatitude(),
                    endAddress.getName(), "", BNRoutePlanNode.CoordinateType.GCJ02);
        }
        // Without a live BNavigatorActivity there is nothing to launch from, so location is
        // stopped, the routing flag is cleared and the built nodes are dropped.
        if (BNavigatorActivity.instance == null) {
            stopLocation();
            BNavigatorActivity.setRouting(false);
            return;
        }
        Log.d(tag, "launchNavigator");
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(startNode);
        list.add(endNode);
        // NaviJumpListener gets the callback when the navigator opens and then clears routing and
        // stops location through this object.
        BaiduNaviManager.getInstance().launchNavigator(BNavigatorActivity.instance, list, modeInt,
                true, new NaviJumpListener(this));
    }

    /**
     * Does nothing when no locationClient is held.
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
        // A null result or any error code only clears isRouting; nothing is spoken and the handler
        // is not notified.
        if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
            isRouting = false;
        } else {
            Address startAddress = new Address();
            // The geocoded address text serves as both name and address, so it becomes the start
            // node's label.
            startAddress.setName(arg0.getAddress());
            startAddress.setAddress(arg0.getAddress());
            startAddress.setLatitude(arg0.getLocation().latitude);
            startAddress.setLongitude(arg0.getLocation().longitude);
            // The destination is read from the navi.end.address preference and parsed by
            // Address.getPoiAddress.
            String destInfo = PreferenceUtil.getString("navi.end.address");
            Address endAddress = Address.getPoiAddress(destInfo);
            if (FoUtil.isEmptyString(destInfo) || endAddress == null)
            {
                // Message 1 goes to the caller's handler, with no data, when no usable destination
                // is stored.
                handler.sendEmptyMessage(1);
            } else {
                checkDistanceAndRoute(startAddress, endAddress);
            }
        }
    }


}
