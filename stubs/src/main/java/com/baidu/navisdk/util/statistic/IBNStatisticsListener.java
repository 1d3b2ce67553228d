// Stand-in for the Baidu navigation SDK core: analytics listener.
package com.baidu.navisdk.util.statistic;

import android.content.Context;

public interface IBNStatisticsListener {
    void onEvent(Context context, String event, String label);
    void onEventDuration(Context context, String event, String label, int duration);
    void onEventEnd(Context context, String event, String label);
    void onEventStart(Context context, String event, String label);
}
