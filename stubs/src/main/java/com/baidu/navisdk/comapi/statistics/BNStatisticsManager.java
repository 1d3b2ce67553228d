// Stand-in for the Baidu navigation SDK core: analytics (events are dropped).
package com.baidu.navisdk.comapi.statistics;

import java.util.List;

public class BNStatisticsManager {
    private static final BNStatisticsManager INSTANCE = new BNStatisticsManager();

    public static BNStatisticsManager getInstance() { return INSTANCE; }
    public void setStatisticsListener(Object listener) { }
    public void onEventWithParam(int id, String label, List<?> params) { }
}
