/*
 * Puts route guidance into a north-up 2D view that follows the car. The UI hook sets locate status
 * 2 and clears full view on both the control panel model and the view controller. The map hook
 * recentres on the car at the user's cached zoom with rotation 1 and no tilt. The layer hook
 * clears full view in the guider, and the engine hook sets rotate mode 1 and enables manual sound.
 */
package com.baidu.navisdk.ui.routeguide.fsm;

import android.os.Bundle;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.ui.routeguide.control.NMapControlProxy;
import com.baidu.navisdk.ui.routeguide.control.RGEngineControl;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.ui.routeguide.model.RGControlPanelModel;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.common.ZeroZero;
import com.baidu.navisdk.util.logic.BNLocationManagerProxy;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comapi.map.MapController.AnimationType;

/**
 * 北向状态
 *
 */
public class RGStateNorth2D extends RGState{

	
	public RGStateNorth2D(){
	}
	
	@Override
	protected void onActionUI() {
		RGControlPanelModel.getInstance().updateLocateStatus(2);
		RGViewController.getInstance().updateLocateStatus(2);
		RGViewController.getInstance().showLocView(false);
		
		//刷新控车板-全览态
		RGControlPanelModel.getInstance().updateFullviewState(false);
		RGViewController.getInstance().updateFullviewState(false);
	}

	@Override
	protected void onActionMapStatus() {
		//确定车标位置
		int mapZoomLevel = RGCacheStatus.sMapScaleLevelByUser;
		GeoPoint carEnginPoint = RGEngineControl.getInstance().getCarGeoPoint();
		// The last valid location replaces the car point when the car point is null. It also
		// replaces it when the car point is invalid and the location manager reports a valid fix.
		// An invalid car point with no valid fix is kept.
		if(carEnginPoint == null || (!carEnginPoint.isValid() && BNLocationManagerProxy.getInstance().isLocationValid())){
			carEnginPoint = BNLocationManagerProxy.getInstance().getLastValidLocation();
		}
		
		MapStatus caculateMapstatus = NMapControlProxy.getInstance().getMapStatus();
		if(caculateMapstatus != null){
			caculateMapstatus._Rotation = 1;
			caculateMapstatus._Overlooking = 0;
			// With sOrientation 1 the centre is shifted up by 57 dp. With 2, a height of 1080 and
			// a width of 1920 with a 60 px status bar give Xoffset 1080/6 = 180 and Yoffset
			// -(1860*0.15) = -279. Any other value keeps the current offsets, because the status
			// is edited in place.
			if(1 == RGCacheStatus.sOrientation){
				caculateMapstatus._Xoffset = 0;
				caculateMapstatus._Yoffset = 0-ScreenUtil.getInstance().dip2px(57);
			}else if(2 == RGCacheStatus.sOrientation){
				caculateMapstatus._Xoffset = ScreenUtil.getInstance().getHeightPixels()/6;
				caculateMapstatus._Yoffset = (long) (0.0-(ScreenUtil.getInstance().getWidthPixels() - ScreenUtil.getInstance().getStatusBarHeight())*0.15);
			}
			
			caculateMapstatus._Level = mapZoomLevel;

			// E6 coordinates are divided by 100000.0, so 116400000 becomes 1164.0. The returned
			// Bundle's "MCx" and "MCy" ints become the new centre.
			Bundle bd = ZeroZero.bala1(carEnginPoint.getLongitudeE6()/100000.0, carEnginPoint.getLatitudeE6()/100000.0);
			
			caculateMapstatus._CenterPtX = bd.getInt("MCx");
			caculateMapstatus._CenterPtY = bd.getInt("MCy");
			NMapControlProxy.getInstance().setMapStatus(caculateMapstatus , AnimationType.eAnimationAll);
		}
		// Browse status is cleared even when no map status was available.
		BNRouteGuider.getInstance().setBrowseStatus(false);
		
	}

	@Override
	protected void onActionLayers() {
		BNRouteGuider.getInstance().SetFullViewState(false);
	}

	@Override
	protected void onActionNaviEngine() {
		BNRouteGuider.getInstance().setRotateMode(1);
		
		RGEngineControl.getInstance().enableManualSound();
	}

	@Override
	public void excute() {
		super.excute();
		LogUtil.e("RouteGuide", "excute by reflection");
	}

	@Override
	public void enter() {
		super.enter();
		
	}

	@Override
	public void exit() {
		super.exit();
	}
}
