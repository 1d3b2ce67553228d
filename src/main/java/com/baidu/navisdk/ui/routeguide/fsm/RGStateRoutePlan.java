/*
 * Route-guide state while a route is being planned. It shows the route plan view, disables manual
 * sound and turns on browse status, while its map and layer hooks are empty. excute adds an
 * error-level log line after the base execution.
 */
package com.baidu.navisdk.ui.routeguide.fsm;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.ui.routeguide.control.RGEngineControl;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.util.common.LogUtil;

/**
 * 路线规划中
 *
 */
public class RGStateRoutePlan extends RGState{

	@Override
	protected void onActionUI() {
		RGViewController.getInstance().showRoutePlan();
	}

	@Override
	protected void onActionMapStatus() {
	}

	@Override
	protected void onActionLayers() {
	}

	@Override
	protected void onActionNaviEngine() {
		RGEngineControl.getInstance().disableManuSound();
		BNRouteGuider.getInstance().setBrowseStatus(true);
	}

	@Override
	public void excute() {
		super.excute();
		LogUtil.e("RouteGuide", "excute by reflection");
	}
}
