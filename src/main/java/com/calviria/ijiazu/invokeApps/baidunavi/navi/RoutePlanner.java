/*
 * Plans a drive from a start point saved in preferences to a given address and starts Baidu
 * navigation, all from the constructor. The constructor pairs the saved start with the target and
 * calls planRoute. planRoute first asks isShortDistance whether the two are under 100 apart, which
 * speaks a prompt and closes RoutePlanActivity if so, and otherwise calls launchNavigator3.
 * launchNavigator3 converts each address into a GCJ-02 node, publishes the addresses and final
 * node on NaviUtil, and launches with a NavigatorStartListener that later opens the guidance
 * screen.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNRoutePlanNode.CoordinateType;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.TtsNaviData;
import com.calviria.ijiazu.invokeApps.baidunavi.RoutePlanActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanner {
    final String tag = RoutePlanner.class.getSimpleName();

    Activity activity;
    Context context;

    public RoutePlanner(Context context, Activity activity, Address address) {
        SpeechUtils.log(tag, " RoutePlan... ");
        // A null target returns before context and activity are set, leaving both fields null.
        if (address == null){
            return;
        }
        this.context = context;
        this.activity = activity;
        // The start point is parsed from the start preference; if parsing yields null, no route is
        // planned and nothing is spoken.
        String qidiandi = PreferenceUtil.getString("start");
        Address qidian = Address.getPoiAddress(qidiandi);
        if (qidian != null) {
            List <Address> list = new ArrayList<Address>();
            list.add(qidian);
            list.add(address);
            planRoute(list);
        }
    }

    private void planRoute(List<Address> list) {
        try {
            FoUtil.printLog("导航 RoutePlan start calculateDistance()");
            // A short distance suppresses the launch, and any exception from the check or the
            // launch is logged and swallowed.
            if (!isShortDistance(list)) {
                launchNavigator3(list);
            }
            FoUtil.printLog("导航 RoutePlan start calculateDistance() end");
        }catch (Exception ex){
            ex.printStackTrace();
            FoUtil.printErrorLog("导航 RoutePlan ERROR");
        }
    }

    private boolean isShortDistance(List<Address> addressList){
        boolean result = false;
        // Fewer than two addresses counts as short, so no launch happens, but this returns before
        // the spoken prompt.
        if (addressList == null || addressList.size() < 2){
            FoUtil.printErrorLog("导航 calculateDistance() addressStart or addressEnd is null");
            return true;
        }
        // Only a list of exactly two is measured, first to last; a longer list is never reported
        // as short.
        if (addressList!=null && addressList.size() == 2) {
            Address addressStart = addressList.get(0);
            Address addressEnd = addressList.get(addressList.size() - 1);
            LatLng startPoint = new LatLng(addressStart.getLatitude(), addressStart.getLongitude());
            LatLng endGeo = new LatLng(addressEnd.getLatitude(), addressEnd.getLongitude());
            double distance = DistanceUtil.getDistance(startPoint, endGeo);
            // For example, 80 apart returns true, while 150 returns false and leads to
            // launchNavigator3.
            if (distance < 100) {
                result = true;
            }
        }
        if (result){
            String text = context.getResources().getString(R.string.distance_near);
            TtsNaviData tts = new TtsNaviData();
            VoiceLog.printLog("导航消息:"+text);
            tts.text = text;
            VoiceManager.getInstance().pushData(tts);
            // Only a RoutePlanActivity host is finished; other activities stay open.
            if (activity instanceof RoutePlanActivity){
                activity.finish();
            }
        }
        return result;
    }

    private void launchNavigator3(List<Address> addressList) {
        FoUtil.printLog("导航 launchNavigator2()");
        // 逐个地址拼装成Node添加到传入的list中，传入的list用来进行路径规划
        if (addressList == null || addressList.size() < 2){
            FoUtil.printErrorLog("导航 calculateDistance() addressStart or addressEnd is null");
            return;
        }
        int modeInt = PreferenceUtil.getInt("route_mode");
        if (modeInt < 0) {
            modeInt = 1;
        }
        CoordinateType bd09LL = BNRoutePlanNode.CoordinateType.GCJ02;
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        // Null entries are skipped, so the node list can be shorter than addressList.
        for (int i = 0; i < addressList.size(); ++i) {
            Address address = addressList.get(i);
            if (address == null) {
                continue;
            }
            // 导航的坐标
            double lat = -1;
            double lon = -1;

            // 定位信息
            BDLocation bdLocationEnd = new BDLocation();
            bdLocationEnd.setLatitude(address.getLatitude());
            bdLocationEnd.setLongitude(address.getLongitude());
            // The same conversion runs twice, once for each coordinate of the node.
            lat = LocationClient.getBDLocationInCoorType(bdLocationEnd, "bd09ll2gcj").getLatitude();
            lon = LocationClient.getBDLocationInCoorType(bdLocationEnd, "bd09ll2gcj").getLongitude();

            BNRoutePlanNode node = new BNRoutePlanNode(lon, lat,
                    address.getName(), null, bd09LL);
            list.add(node);
        }
        FoUtil.printLog("导航 BaiduNaviManager.isNaviInited():"+BaiduNaviManager.isNaviInited());
        FoUtil.printLog("导航 BaiduNaviManager.isNaviSoLoadSuccess():"+BaiduNaviManager.isNaviSoLoadSuccess());
        // The previously shared list is cleared before NaviUtil takes this list by reference.
        if (NaviUtil.addressList!=null){
            NaviUtil.addressList.clear();
        }
        NaviUtil.addressList = addressList;
        // The last node, the destination, is kept in NaviUtil.routePlanNode.
        NaviUtil.routePlanNode = list.get(list.size() - 1);
        FoUtil.printErrorLog("导航类型 mode:"+modeInt);
        // launchNavigator's boolean result is only logged, and NavigatorStartListener receives
        // this planner so it can reach its activity and context.
        FoUtil.printLog("导航 BaiduNaviManager.getInstance().launchNavigator:"+BaiduNaviManager.getInstance().launchNavigator(activity, list, modeInt,
                true, new NavigatorStartListener(this)));
    }

}
