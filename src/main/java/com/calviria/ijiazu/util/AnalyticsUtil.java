/*
 * Sends analytics events and global key-value pairs to TCAgent, reading FoUtil.appForTestin fresh
 * on every call rather than caching it. An event carries either the caller's context or the
 * application context from IjiazuApp. Some events also carry a one-entry attribute map whose fixed
 * key tells the two map-based methods apart.
 */
package com.calviria.ijiazu.util;

import android.content.Context;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * TCAgent wrapper. Every call except init is skipped when FoUtil.appForTestin is true.
 */
public class AnalyticsUtil
{

    /**
     * type goes in the same argument position that the other event methods fill with event_label.
     */
    public static void onEvent(Context context, String event_name, String type)
    {
        if (!FoUtil.appForTestin)
        {
            TCAgent.onEvent(context, event_name, type);
        }
    }

    public static void onEventWithHardware(Context context, String event_name,
        String event_label, String status)
    {
        if (!FoUtil.appForTestin)
        {
            // status is sent as an attribute map with a single fixed key.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("是否硬件", status);
            TCAgent.onEvent(context, event_name, event_label, map);
        }
    }

    public static void setGlobalKV(String key, Object value)
    {
        // The negated flag is logged, so "true" here means reporting is on.
        SpeechUtils.log("TCAgentUtil", " FoUtil.appForTestin = "
                                       + !FoUtil.appForTestin);
        // The flag log above is written on every call. Only the second log and the SDK call depend
        // on the flag.
        if (!FoUtil.appForTestin)
        {
            SpeechUtils.log("TCAgentUtil", " setGlobalKV ");
            TCAgent.setGlobalKV(key, value);
        }
    }

    public static void onEventWithAppContext(String event_name,
        String event_label)
    {
        if (!FoUtil.appForTestin)
        {
            // Takes the application context from IjiazuApp, so callers that hold no Context can
            // still report.
            TCAgent.onEvent(IjiazuApp.getContext(), event_name, event_label);
        }
    }

    public static void onEventWithKeyType(Context context, String event_name,
        String event_label, String status)
    {
        if (!FoUtil.appForTestin)
        {
            Map<String, Object> map = new HashMap<String, Object>();
            // Same shape as onEventWithHardware, but the attribute key differs.
            map.put("按键类型", status);
            TCAgent.onEvent(context, event_name, event_label, map);
        }
    }

    /**
     * Runs whatever appForTestin is set to.
     */
    public static void init(Context ctx)
    {
        TCAgent.init(ctx);
    }

    public static void removeGlobalKV(String key)
    {
        if (!FoUtil.appForTestin)
        {
            TCAgent.removeGlobalKV(key);
        }
    }

}
