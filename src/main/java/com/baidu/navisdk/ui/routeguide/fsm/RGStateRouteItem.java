/*
 * Route-guide state for showing route result pages. It clears the screen down to the control
 * panel, the assist view, the route items and expand view 0. It resets the map to north-up, flat
 * and unshifted, switches layer mode to 5 with layers 8 and 9 hidden, and turns on browse status
 * and route spec. exit turns both back off and hides the route items.
 */
package com.baidu.navisdk.ui.routeguide.fsm;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.ui.routeguide.control.NMapControlProxy;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.model.RGRouteSearchModel;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comapi.map.MapController.AnimationType;

/**
 * 路线结果态
 */
public class RGStateRouteItem extends RGState {

    @Override
	protected void onActionUI() {
		RGViewController.getInstance().hideAllViews();
		// 显示控车板
        RGViewController.getInstance().showControlPanel();
        // 显示全览态右下角文字View
        RGViewController.getInstance().showAssistView();
        // 显示路线分页
        RGViewController.getInstance().showRouteItem();
        RGViewController.getInstance().requestShowExpendView(
                0, true);
	}
    
    @Override
    protected void onActionMapStatus() {
        // 定镜
        MapStatus caLStatus = NMapControlProxy.getInstance().getMapStatus();
        // Both offsets are zeroed, so the map is centred without the orientation shifts applied by
        // the pick point and north-up states.
        if (caLStatus != null) {
        	caLStatus._Rotation = 1;
        	caLStatus._Overlooking = 0;
            caLStatus._Xoffset = 0;
            caLStatus._Yoffset = 0;
            NMapControlProxy.getInstance().setMapStatus(caLStatus,
                    AnimationType.eAnimationAll);
        }
    }
    
    @Override
    protected void onActionLayers() {
        BNRouteGuider.getInstance().setBrowseStatus(true);
        NMapControlProxy.getInstance().setLayerMode(
                5);
        // 隐藏图层
        BNMapController.getInstance()
                .showLayer(8, false);
        NMapControlProxy.getInstance().showLayer(
                9, false);
        
        // Layer 4 is shown only in route search mode, and nothing in this state hides it
        // otherwise.
        if(RGRouteSearchModel.getInstance().isRouteSearchMode()) {
        	BNMapController.getInstance().showLayer(4, true);
        }
    }

    @Override
    protected void onActionNaviEngine() {
        BNRoutePlaner.getInstance().SetRouteSpec(true);
    }

    @Override
    public void exit() {
        RGViewController.getInstance().hideRouteItem();
        // The simple guide view is restored when there is no current event or when the event is
        // anything but this one name. Only that event skips it.
        if (RouteGuideFSM.getInstance().getCurrentEvent() != null) {
            if (!RouteGuideFSM.getInstance().getCurrentEvent()
                    .equals("\u6536\u5230\u504f\u822a\u5f00\u59cb\u7684\u6d88\u606f")) {
                RGViewController.getInstance().showRGSimpleGuideView();
            }
        } else {
            RGViewController.getInstance().showRGSimpleGuideView();
        }
        BNRouteGuider.getInstance().setBrowseStatus(false);
        BNMapController.getInstance().focusItem(
                13, 0, false);
        // This call matches SetRouteSpec(true) from onActionNaviEngine, so route spec is on only
        // while this state is active.
        BNRoutePlaner.getInstance().SetRouteSpec(false);
        super.exit();
    }
}
