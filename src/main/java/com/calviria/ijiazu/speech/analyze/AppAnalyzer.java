/*
 * Pulls an application name out of a semantic-recognition JSON reply and wraps it, upper-cased, in
 * an AppNameResult. analyzeApp resolves the operation name to a SpeechIntent and, by its code,
 * reads the name either from semantic.slots or from semantic.intent; other codes give null.
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;
import android.text.TextUtils;

import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.AppNameResult;
import com.calviria.ijiazu.speech.type.SpeechIntent;

import org.json.JSONException;
import org.json.JSONObject;

public class AppAnalyzer {
    /**
     * Shared instance; each getInstance call replaces the static context.
     */
    private static AppAnalyzer instance = new AppAnalyzer();
    private static Context context;

    private static String tag = "SpeechAppAnalyze";

    public static AppAnalyzer getInstance(Context ctx) {
        context = ctx;
        return instance;
    }

    /**
     * 应用设置，按 slots 中的名称解析
     */
    private AppNameResult parseAppByName(JSONObject json) throws JSONException {
        AppNameResult result = null;
        // getJSONObject throws JSONException when semantic is absent, so a reply without it fails
        // instead of returning null.
        JSONObject semantic = json.getJSONObject("semantic");
        if (!semantic.isNull("slots")) {
            JSONObject slots = semantic.getJSONObject("slots");// slots=name
            SpeechUtils.log(tag, "------operateMscApp------operateApp-------");
            if (!slots.isNull("name")) {
                // The name is upper-cased, e.g. "wechat" becomes "WECHAT"; missing slots, a
                // missing name or an empty value leave result null.
                String name = slots.getString("name").toUpperCase();
                if (!TextUtils.isEmpty(name)) {
                    result = new AppNameResult(name);
                }
            }
        }
        return result;
    }

    private AppNameResult parseAppByIntent(JSONObject json) throws JSONException {
        AppNameResult result = null;
        JSONObject semantic = json.getJSONObject("semantic");
        // Same steps as parseAppByName, but the name is read from semantic.intent.
        if (!semantic.isNull("intent")) {
            JSONObject intent = semantic.getJSONObject("intent");
            SpeechUtils.log(tag, "------operateUscApp------operateApp-------");
            if (!intent.isNull("name")) {
                String name = intent.getString("name").toUpperCase();
                if (!TextUtils.isEmpty(name)) {
                    result = new AppNameResult(name);
                }
            }
        }
        return result;
    }

    /**
     * 应用设置分析
     *
     * @param _operation 操作类型
     */
    public AppNameResult analyzeApp(JSONObject json, String _operation) throws JSONException {
        AppNameResult result = null;
        // An operation with no SpeechIntent constant makes valueOf throw IllegalArgumentException.
        SpeechIntent intent = SpeechIntent.valueOf(_operation.toUpperCase());

        switch (intent.getCode()) {
            case 1011:
                //json|semantic|slots: name
                result = parseAppByName(json);
                break;
            case 2051:
                //json|semantic|intent: name
                result = parseAppByIntent(json);
                break;
        }

        return result;
    }

}
