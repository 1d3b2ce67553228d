// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): events are only logged; nothing is kept or sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }
}
