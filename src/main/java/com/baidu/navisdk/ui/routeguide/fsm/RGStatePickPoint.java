/*
 * Route-guide state for picking a point, whose behaviour splits on whether RGRouteSearchModel is
 * in route search mode. The UI hook rebuilds the screen around the pick point view and full-view
 * state. The layer hook toggles layer 3 and fixes the map north-up and flat with offsets that
 * depend on orientation, and the engine hook turns browse status on and manual sound off. exit
 * undoes the layer, the browse status and the pick point view before the base exit runs.
 */
package com.baidu.navisdk.ui.routeguide.fsm;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.ui.routeguide.control.NMapControlProxy;
import com.baidu.navisdk.ui.routeguide.control.RGEngineControl;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.mapmode.RGMapModeViewController;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.ui.routeguide.model.RGControlPanelModel;
import com.baidu.navisdk.ui.routeguide.model.RGRouteSearchModel;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comapi.map.MapController.AnimationType;

/**
 * 选路态
 *
 */
public class RGStatePickPoint extends RGState{

	@Override
	protected void onActionUI() {
		//隐藏所有view
		RGViewController.getInstance().hideAllViews();
		//显示简易导航View
		RGViewController.getInstance().showRGSimpleGuideView();
		//显示控车板
		RGViewController.getInstance().showControlPanel();
		//显示全览态右下角文字View
		RGViewController.getInstance().showAssistView();
		
		//控车板默认为手动操作面板
		if(RGRouteSearchModel.getInstance().isRouteSearchMode()) {
			RGMapModeViewController.getInstance().showControlManualOperatePanel(true);
		} else {
			RGViewController.getInstance().showControlManualOperatePanel(false);
			//取消延时隐藏控车板
			RGViewController.getInstance().cancleAutoHideControlPanel();
		}
		//显示选点View
		RGViewController.getInstance().showPickPointView();
		
		RGViewController.getInstance().requestShowExpendView(1, true);
		RGViewController.getInstance().requestShowExpendView(0, true);
		
		//刷新控车板-全览态
    	RGControlPanelModel.getInstance().updateFullviewState(true);
    	RGViewController.getInstance().updateFullviewState(true);
	}

	@Override
	protected void onActionMapStatus() {
	}

	@Override
	protected void onActionLayers() {
		// Layer 3 is hidden in route search mode and shown otherwise; exit hides it again in both
		// cases.
		if(RGRouteSearchModel.getInstance().isRouteSearchMode()) {
			//点选目的地模式
			BNMapController.getInstance().showLayer(3, false);
		} else {
			//普通选路态
			BNMapController.getInstance().showLayer(3, true);
		}
		
		MapStatus caculateMapstatus = NMapControlProxy.getInstance().getMapStatus();
		if(caculateMapstatus != null){
			//移动地图中心点
			if(1 == RGCacheStatus.sOrientation){
				caculateMapstatus._Xoffset = 0;
				caculateMapstatus._Yoffset = 0-ScreenUtil.getInstance().dip2px(57);
			}else if(2 == RGCacheStatus.sOrientation){
				caculateMapstatus._Xoffset = ScreenUtil.getInstance().getHeightPixels()/6;
				caculateMapstatus._Yoffset = (long) (0.0-(ScreenUtil.getInstance().getWidthPixels() - ScreenUtil.getInstance().getStatusBarHeight())*0.15);
			}
			//2D视图并且正北朝上显示
			caculateMapstatus._Rotation = 1;
			caculateMapstatus._Overlooking = 0;
			NMapControlProxy.getInstance().setMapStatus(caculateMapstatus , AnimationType.eAnimationAll);
		}
	}

	@Override
	protected void onActionNaviEngine() {
		BNRouteGuider.getInstance().setBrowseStatus(true);
		RGEngineControl.getInstance().disableManuSound();
	}

	@Override
	public void excute() {
		super.excute();
	}

	@Override
	public void exit() {
		// The state's own cleanup runs before super.exit, reversing layer 3 from onActionLayers
		// and the browse status from onActionNaviEngine.
		BNMapController.getInstance().showLayer(3, false);
		BNRouteGuider.getInstance().setBrowseStatus(false);
		
		RGViewController.getInstance().hidePickPointView();
		super.exit();
	}
}
