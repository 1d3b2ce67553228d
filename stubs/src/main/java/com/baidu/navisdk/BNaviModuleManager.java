// Stand-in for the Baidu navigation SDK core: holder of the context and activity the SDK runs in.
package com.baidu.navisdk;

import android.app.Activity;
import android.content.Context;

public class BNaviModuleManager {
    private static Context context;
    private static Activity activity;

    public static Context getContext() { return context; }
    public static void setContext(Context c) { context = c; }
    public static Activity getActivity() { return activity; }
    public static void setActivity(Activity a) { activity = a; }
    public static void initListenersForMap(Activity a) { }
    public static void initContext(Activity a) { setContext(a); }
    public static void destory() { context = null; activity = null; }
}
