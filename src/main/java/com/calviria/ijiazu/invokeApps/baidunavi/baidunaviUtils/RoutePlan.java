/*
 * Plans and launches a Baidu navigation route from a list of addresses. Each constructor gathers a
 * start and an end, or takes a whole list, and hands it to startLaunchNavi. That method runs
 * calculateDistance first, and only when it returns false does launchNavigator2 convert every
 * address from BD-09 to GCJ-02, store the route in BaiduNaviUtil's static fields and ask
 * BaiduNaviManager to plan it. When the SDK is ready, DemoRoutePlanListener opens
 * BNavigatorActivity and may finish the calling activity. context and act must be set before
 * startLaunchNavi runs, because the spoken message and the listener both use them.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.RoutePlanActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuNaviTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.util.ArrayList;
import java.util.List;

public class RoutePlan {
    private final String TAG = RoutePlan.class.getSimpleName();
    /**
     * Used for string resources and for starting BNavigatorActivity. It stays null when a
     * constructor skips the launch.
     */
    private Context context;
    /**
     * Passed to launchNavigator and used for the intent and the transition. It is finished only
     * when it is a RoutePlanActivity.
     */
    private Activity act;

    /**
     * 当前位置导航调用
     *
     */
    public RoutePlan(Context context, Activity act, Address addressEnd) {
        SpeechUtils.printLog(TAG, " RoutePlan... ");
        if (addressEnd != null) {
            this.context = context;
            this.act = act;
            // The start comes from the "start" preference. If it is missing or cannot be parsed,
            // the constructor returns with nothing planned and nothing spoken.
            Address addressStart = Address.getPoiAddress(FoPreference.getString("start"));
            if (addressStart != null) {
                List<Address> addressList = new ArrayList<>();
                addressList.add(addressStart);
                addressList.add(addressEnd);
                startLaunchNavi(addressList);
            }
        }
    }

    /**
     * addressStart is not checked here. A null start fails inside calculateDistance and is caught
     * in startLaunchNavi.
     */
    public RoutePlan(Context context, Activity act, Address addressStart, Address addressEnd) {
        if (addressEnd != null) {
            this.context = context;
            this.act = act;
            List<Address> addressList = new ArrayList<>();
            addressList.add(addressStart);
            addressList.add(addressEnd);
            startLaunchNavi(addressList);
        }
    }


    /**
     * A null or one-element list is logged and ignored without any spoken message.
     */
    public RoutePlan(Context context, Activity act, List<Address> addressList) {
        this.context = context;
        this.act = act;
        startLaunchNavi(addressList);
    }

    /**
     * 开始导航距离计算
     */
    private void startLaunchNavi(List<Address> addressList) {
        try {
            FoUtil.printLog("导航 RoutePlan start calculateDistance()");
            // A true result means either the points are too close or the list is unusable. In both
            // cases no route is planned.
            if (!calculateDistance(addressList)) {
                launchNavigator2(addressList);
            }
            FoUtil.printLog("导航 RoutePlan start calculateDistance() end");
        } catch (Exception e) {
            e.printStackTrace();
            FoUtil.printErrorLog("导航 RoutePlan ERROR");
        }
    }

    /**
     * 隔断距离判断
     */
    private boolean calculateDistance(List<Address> addressList) {
        // The value stays false unless the list is exactly two points and they are near each
        // other, or the list is invalid.
        boolean isSame = false;
        if (addressList != null && addressList.size() >= 2) {
            // Only a two-point list is measured. A list of three or more never counts as the same
            // place, so all of its points go on to become route nodes.
            if (addressList.size() == 2) {
                Address addressStart = addressList.get(0);
                Address addressEnd = addressList.get(addressList.size() - 1);
                LatLng slat = new LatLng(addressStart.getLatitude(),
                        addressStart.getLongitude());
                LatLng elat = new LatLng(addressEnd.getLatitude(),
                        addressEnd.getLongitude());
                double distance = DistanceUtil.getDistance(slat, elat);
                // Threshold in metres. For example, points 80 m apart count as the same place.
                if (distance < 100) {
                    isSame = true;
                }
            }
            if (isSame) {
                // For a near pair, the "distance_near" text is pushed to the voice queue. If the
                // caller is a RoutePlanActivity, it is closed instead of navigating.
                String msg = context.getResources().getString(R.string.distance_near);
                IjiazuNaviTTSData ijiazuNaviTTSData = new IjiazuNaviTTSData();
                VoiceManagerTools.printLog("导航消息:" + msg);
                ijiazuNaviTTSData.describe = msg;
                VoiceManager.getVoiceManager().pushData(ijiazuNaviTTSData);
                if (act instanceof RoutePlanActivity) {
                    act.finish();
                }
            }
        } else {
            FoUtil.printErrorLog("导航 calculateDistance() addressStart or addressEnd is null");
            // An invalid list returns true so that launchNavigator2 is skipped. Only an error log
            // is written.
            isSame = true;
        }
        return isSame;
    }


    private void launchNavigator2(List<Address> addressList) {
        FoUtil.printLog("导航 launchNavigator2()");
        if (addressList != null && addressList.size() >= 2) {
            // Any non-negative stored value is passed to launchNavigator unchanged.
            int mode = FoPreference.getInt("route_mode");
            if (mode < 0) {
                mode = 1;
            }
            // Every node is declared GCJ02, so each address goes through the "bd09ll2gcj"
            // conversion before being added.
            BNRoutePlanNode.CoordinateType coordinateType = BNRoutePlanNode.CoordinateType.GCJ02;
            List<BNRoutePlanNode> nodeList = new ArrayList<BNRoutePlanNode>();
            for (int i = 0; i < addressList.size(); i++) {
                Address ad = addressList.get(i);
                // Null entries are skipped, so nodeList can be shorter than addressList. If every
                // entry is null, nodeList.get(-1) below throws, and startLaunchNavi catches it.
                if (ad != null) {
                    BDLocation bDLocation = new BDLocation();
                    bDLocation.setLatitude(ad.getLatitude());
                    bDLocation.setLongitude(ad.getLongitude());
                    // The same conversion is run twice, once for each coordinate. x holds latitude
                    // and y holds longitude.
                    double x = LocationClient.getBDLocationInCoorType(bDLocation, "bd09ll2gcj").getLatitude();
                    double y = LocationClient.getBDLocationInCoorType(bDLocation, "bd09ll2gcj").getLongitude();
                    // The node constructor takes longitude first, so y comes before x. The address
                    // name becomes the label, and the description is left null.
                    BNRoutePlanNode bnRoutePlanNode = new BNRoutePlanNode(y, x, ad.getName(), null,
                            coordinateType);
                    nodeList.add(bnRoutePlanNode);
                }
            }
            // Init and library-load status are only logged. The launch proceeds either way.
            boolean tmpbool = BaiduNaviManager.isNaviInited();
            FoUtil.printLog("导航 BaiduNaviManager.isNaviInited():" + tmpbool);
            tmpbool = BaiduNaviManager.isNaviSoLoadSuccess();
            FoUtil.printLog("导航 BaiduNaviManager.isNaviSoLoadSuccess():" + tmpbool);
            // Static route state in BaiduNaviUtil is replaced by this route. The previous list is
            // cleared first, and routePlanNode becomes the last built node.
            if (BaiduNaviUtil.addressList != null) {
                BaiduNaviUtil.addressList.clear();
            }
            // The static field then holds this call's list object itself, null entries included,
            // not a copy.
            BaiduNaviUtil.addressList = addressList;
            BaiduNaviUtil.routePlanNode = nodeList.get(nodeList.size() -1);
            FoUtil.printErrorLog("导航类型 mode:" + mode);
            // The boolean result is only logged. The rest of the flow continues in
            // DemoRoutePlanListener when the SDK calls back.
            tmpbool = BaiduNaviManager.getInstance().launchNavigator(act,
                    nodeList,
                    mode,
                    true, new DemoRoutePlanListener());
            FoUtil.printLog("导航 BaiduNaviManager.getInstance().launchNavigator:" + tmpbool);
        } else {
            FoUtil.printErrorLog("导航 calculateDistance() addressStart or addressEnd is null");
        }
    }

    /**
     * Receives BaiduNaviManager's callbacks for the plan started in launchNavigator2. It reads
     * context and act from the enclosing RoutePlan.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
        @Override
        public void onJumpToNavigator() {
            FoUtil.printLog("导航 BaiduNaviManager.getInstance().launchNavigator()  onJumpToNavigator");
            try {
                Log.d(TAG, "onJumpToNavigator");
                // The navigation voice mode is set to 0 before BNavigatorActivity opens.
                BNRouteGuideManager.getInstance().setVoiceModeInNavi(0);
                FoUtil.printLog("导航 start BNavigatorActivity");
                // The intent is built from act but started through context. That lets context be
                // any Context while act serves as the package source.
                Intent intent = new Intent(act, BNavigatorActivity.class);
                // NEW_TASK is set because the activity is started from context, which need not be
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                FoUtil.animForActivity(act, true);
                // Only a RoutePlanActivity caller is finished. Other activities stay on the back
                // stack.
                if (act instanceof RoutePlanActivity) {
                    act.finish();
                }
            } catch (Exception e) {
                // A failure while opening the navigator is only logged. The calling activity then
                // remains open.
                FoUtil.printErrorLog("导航 onJumpToNavigator Error");
                e.printStackTrace();
            }

        }

        /**
         * A failed plan does nothing here, so the caller stays open and no message is spoken.
         */
        @Override
        public void onRoutePlanFailed() {

        }
    }

}
