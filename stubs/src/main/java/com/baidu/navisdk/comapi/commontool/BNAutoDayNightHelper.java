// Stand-in for the Baidu navigation SDK core: day/night switch (no-op).
package com.baidu.navisdk.comapi.commontool;

public class BNAutoDayNightHelper {
    private static final BNAutoDayNightHelper INSTANCE = new BNAutoDayNightHelper();
    public static BNAutoDayNightHelper getInstance() { return INSTANCE; }
    public void updateDayNightMode() { }
}
