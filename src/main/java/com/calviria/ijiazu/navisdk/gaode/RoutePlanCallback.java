/*
 * Receives the Baidu SDK's route-planning result for launchNavigator4. On success it sets guidance
 * voice mode 0, opens BNavigatorActivity from the stored activity, and reports onNaviSuccess. On
 * failure, or on an exception while opening, it reports onNaviError with code -1 and the default
 * type.
 */
package com.calviria.ijiazu.navisdk.gaode;

import android.app.Activity;
import android.content.Intent;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BaiduNaviManager.RoutePlanListener;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.navisdk.NaviStartListener;
import com.calviria.ijiazu.util.FoUtil;

public class RoutePlanCallback implements RoutePlanListener {
	/**
	 * Must be set before the SDK invokes this listener; launchNavigator4 assigns both fields
	 * first.
	 */
	public Activity activity;
	public NaviStartListener callback;
	@Override
	public void onJumpToNavigator() {
		FoUtil.printLog("NaviUtilsBaidu 导航 BaiduNaviManager.getInstance().launchNavigator()  onJumpToNavigator");
		
		try{
				BNRouteGuideManager.getInstance().setVoiceModeInNavi(0);
			FoUtil.printLog("NaviUtilsBaidu 导航 start BNavigatorActivity");
				Intent intent2 = new Intent(activity,
						BNavigatorActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent2);
				FoUtil.overridePageTransition(activity, true);
			// Success is reported only after the activity start request returned without throwing.
			if (callback != null) {
				callback.onNaviSuccess();
			}
		}catch(Exception e){
			FoUtil.printErrorLog("导航 onJumpToNavigator Error");
			if (callback != null) {
				callback.onNaviError(-1, NaviConstants.defaultNaviType,
						"onJumpToNavigator Error");
			}
			e.printStackTrace();
		}
	}

	@Override
	public void onRoutePlanFailed() {
		FoUtil.printErrorLog("NaviUtilsBaidu 导航 onRoutePlanFailed");
		if (callback != null) {
			callback.onNaviError(-1, NaviConstants.defaultNaviType, "路径规划失败");
		}
	}
}
