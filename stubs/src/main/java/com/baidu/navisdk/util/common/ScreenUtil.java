// Stand-in for the Baidu navigation SDK core: screen metrics.
package com.baidu.navisdk.util.common;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {
    private static final ScreenUtil INSTANCE = new ScreenUtil();
    private DisplayMetrics metrics;

    public static ScreenUtil getInstance() { return INSTANCE; }
    public void init(Activity a) { metrics = a.getResources().getDisplayMetrics(); }
}
