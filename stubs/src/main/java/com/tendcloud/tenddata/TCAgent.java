// Stand-in for TalkingData analytics (com.tendcloud.tenddata.TCAgent): events are only logged; nothing is kept or sent.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    @SuppressWarnings("rawtypes")
    public static void onEvent(Context context, String eventId, String label, Map map) {
        Log.d(TAG, "event " + eventId + " " + label + " " + map);
    }

    public static void onPageStart(Context context, String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void setGlobalKV(String key, Object value) {
        Log.d(TAG, "kv " + key + "=" + value);
    }

    public static void removeGlobalKV(String key) {
        Log.d(TAG, "kv remove " + key);
    }
}
