// Stand-in for the Baidu navigation SDK core: route planner. Without a started engine (the key check refuses) a plan fails: the observer gets type 1, code 3.
package com.baidu.navisdk.comapi.routeplan;

import android.content.Context;

import com.baidu.navisdk.BNaviAuthManager;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.modelfactory.NaviDataEngine;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;

import java.util.ArrayList;

public class BNRoutePlaner {
    private static BNRoutePlaner instance;
    private BNRoutePlanObserver observer;
    private int preference;

    public static synchronized BNRoutePlaner getInstance() {
        if (instance == null) instance = new BNRoutePlaner();
        return instance;
    }

    public static synchronized void destory() { instance = null; }

    public void init(Context context) { }
    public void setRoutePlanStatistcsUrl(String s) { }
    public void triggerSensorAngle(float direction, int status) { }
    public void setObserver(Object o) { observer = o instanceof BNRoutePlanObserver ? (BNRoutePlanObserver) o : null; }
    public void setCalcPrference(int p) { preference = p; }

    public boolean setPointsToCalcRoute(ArrayList<RoutePlanNode> nodes, int mode, boolean b, String s, int i) {
        ((RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel")).setRouteInput(nodes);
        boolean engine = BNaviAuthManager.getInstance().getAuthStatus() == 0;
        if (observer != null) observer.update(null, 1, engine && nodes.size() >= 2 ? 2 : 3, null);
        return engine;
    }
}
