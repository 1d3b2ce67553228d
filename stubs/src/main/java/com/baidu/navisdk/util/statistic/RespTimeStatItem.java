// Stand-in for the Baidu navigation SDK core: analytics item (dropped).
package com.baidu.navisdk.util.statistic;

public class RespTimeStatItem {
    private static final RespTimeStatItem INSTANCE = new RespTimeStatItem();
    public static RespTimeStatItem getInstance() { return INSTANCE; }
    public void onEvent() { }
}
