// Stand-in for the Baidu navigation SDK core: model registry (one RoutePlanModel).
package com.baidu.navisdk.model.modelfactory;

public class NaviDataEngine {
    private static final NaviDataEngine INSTANCE = new NaviDataEngine();
    private final RoutePlanModel routePlanModel = new RoutePlanModel();

    public static NaviDataEngine getInstance() { return INSTANCE; }

    public Object getModel(String name) {
        return "RoutePlanModel".equals(name) ? routePlanModel : null;
    }
}
