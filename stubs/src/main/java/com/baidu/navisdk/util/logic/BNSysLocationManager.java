// Stand-in for the Baidu navigation SDK core: engine location source.
package com.baidu.navisdk.util.logic;

import android.content.Context;

public class BNSysLocationManager {
    private static BNSysLocationManager instance;

    public static synchronized BNSysLocationManager getInstance() {
        if (instance == null) instance = new BNSysLocationManager();
        return instance;
    }

    public static synchronized void destory() { instance = null; }
    public void init(Context c) { }
}
