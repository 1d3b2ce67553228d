// Stand-in for the Baidu navigation SDK core: guidance engine control: a new end point replans only while guidance runs.
package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class RGEngineControl {
    private static final RGEngineControl INSTANCE = new RGEngineControl();
    private GeoPoint end;

    public static RGEngineControl getInstance() { return INSTANCE; }

    public boolean setEndPtToCalcRoute(GeoPoint point) {
        if (point == null || !BNavigator.getInstance().isNaviBegin()) return false;
        end = point;
        return true;
    }
}
