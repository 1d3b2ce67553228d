/*
 * Route-plan callback for RoutePlanner: when Baidu's planner is ready for guidance, it sets the
 * in-navigation voice mode and opens BNavigatorActivity. If the planner was started from
 * RoutePlanActivity, it also closes that screen. Failed plans are ignored.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

import android.content.Intent;
import android.util.Log;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BaiduNaviManager.RoutePlanListener;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.RoutePlanActivity;
import com.calviria.ijiazu.util.FoUtil;

public class NavigatorStartListener implements RoutePlanListener {
    final RoutePlanner owner;
    public NavigatorStartListener(RoutePlanner owner) {
        this.owner = owner;
    }

    @Override
    public void onJumpToNavigator() {
        FoUtil.printLog("导航 BaiduNaviManager.getInstance().launchNavigator()  onJumpToNavigator");
        try{
            Log.d(owner.tag, "onJumpToNavigator");
            BNRouteGuideManager.getInstance().setVoiceModeInNavi(0);
            FoUtil.printLog("导航 start BNavigatorActivity");
            Intent intent = new Intent(owner.activity, BNavigatorActivity.class);
            // NEW_TASK lets the launch go through owner.context, which need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context.startActivity(intent);
            FoUtil.animForActivity(owner.activity, true);
            if (owner.activity instanceof RoutePlanActivity){
                owner.activity.finish();
            }
        }catch (Exception ex){
            FoUtil.printErrorLog("导航 onJumpToNavigator Error");
            ex.printStackTrace();
        }
    }

    @Override
    public void onRoutePlanFailed() {

    }
}
