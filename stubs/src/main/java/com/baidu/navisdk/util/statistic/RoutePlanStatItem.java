// Stand-in for the Baidu navigation SDK core: analytics item (dropped).
package com.baidu.navisdk.util.statistic;

public class RoutePlanStatItem {
    private static final RoutePlanStatItem INSTANCE = new RoutePlanStatItem();
    public static RoutePlanStatItem getInstance() { return INSTANCE; }
    public void onEvent() { }
}
