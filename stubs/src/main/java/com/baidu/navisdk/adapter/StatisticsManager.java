// Stand-in for the Baidu navigation SDK core: analytics (events are dropped).
package com.baidu.navisdk.adapter;

import android.content.Context;

class StatisticsManager {
    static void init(Context c) { }
    static void onEvent(Context c, String e, String l) { }
    static void onEventDuration(Context c, String e, String l, int d) { }
    static void onEventEnd(Context c, String e, String l) { }
    static void onEventStart(Context c, String e, String l) { }
}
