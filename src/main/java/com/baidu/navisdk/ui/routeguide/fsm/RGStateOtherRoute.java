/*
 * Route-guide state whose only action is turning on the guider's browse status in the layer hook;
 * its other three hooks do nothing.
 */
package com.baidu.navisdk.ui.routeguide.fsm;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;

public class RGStateOtherRoute extends RGState {

	public RGStateOtherRoute() {
	}

	@Override
	protected void onActionUI() {
		
	}

	@Override
	protected void onActionMapStatus() {
	}

	@Override
	protected void onActionLayers() {
		BNRouteGuider.getInstance().setBrowseStatus(true);
	}

	@Override
	protected void onActionNaviEngine() {
	}
}
