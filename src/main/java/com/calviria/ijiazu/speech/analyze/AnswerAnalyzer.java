/*
 * Extracts a spoken answer string from a semantic-recognition JSON reply, choosing which nested
 * object to read from the operation's intent code. Both public methods upper-case the operation
 * name, map it to a SpeechIntent constant, switch on its code and pass the JSON to one private
 * parser. Each parser looks up either the "answer" or the "general" object and wraps its non-empty
 * "text" in an AnswerResult. A missing object, empty text or unlisted code gives null.
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;
import android.text.TextUtils;

import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.AnswerResult;
import com.calviria.ijiazu.speech.type.SpeechIntent;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerAnalyzer {
    /**
     * One shared instance; getInstance overwrites the static context on every call, so the context
     * held is the one from the most recent caller.
     */
    private static AnswerAnalyzer instance = new AnswerAnalyzer();
    private static Context context;

    private static String tag = "SpeechAnswerAnalyze";

    public static AnswerAnalyzer getInstance(Context ctx) {
        context = ctx;
        return instance;
    }

    /**
     * Logs the whole JSON, then reads general.text: {"general":{"text":"hi"}} yields
     * AnswerResult("hi"), while a missing general object or an empty text yields null.
     */
    private AnswerResult parseGeneralAnswer(JSONObject json) throws JSONException {
        SpeechUtils.log(tag, "--operateTrafficControl--------" + json.toString());
        AnswerResult result = null;
        JSONObject todayOS = SpeechUtils.optJSONObject(json, "general");
        if (todayOS != null) {
            String answer = SpeechUtils.optString(todayOS, "text");
            SpeechUtils.log(tag, "---------operateAnswer-general--------" + answer);
            if (!TextUtils.isEmpty(answer)) {
                result = new AnswerResult(answer);
            }
        }
        return result;
    }


    /**
     * Same general.text lookup as parseGeneralAnswer, selected by code 2062 rather than 2061; only
     * the log text differs.
     */
    private AnswerResult parseGeneralFallback(JSONObject json) throws JSONException {
        SpeechUtils.log(tag, "--operateTrafficControl------" + json.toString());
        AnswerResult result = null;
        JSONObject todayOS = SpeechUtils.optJSONObject(json, "general");
        if (todayOS != null) {
            String answer = SpeechUtils.optString(todayOS, "text");
            SpeechUtils.log(tag, "---------operateAnswer-answer--------" + answer);
            if (!TextUtils.isEmpty(answer)) {
                result = new AnswerResult(answer);
            }
        }
        return result;
    }

    /**
     * Reads answer.text and logs it; analyzeMscAnswer uses this for code 1231.
     */
    private AnswerResult parseAnswer(JSONObject json) throws JSONException {
        AnswerResult result = null;
        JSONObject todayOS = SpeechUtils.optJSONObject(json, "answer");
        if (todayOS != null) {
            String answer = SpeechUtils.optString(todayOS, "text");
            SpeechUtils.log(tag, "---------operateAnswer-answer--------" + answer);
            if (!TextUtils.isEmpty(answer)) {
                result = new AnswerResult(answer);
            }
        }
        return result;
    }

    /**
     * Reads answer.text without logging; both entry points use it for code 1121.
     */
    private AnswerResult parseAnswerText(JSONObject json) throws JSONException {
        AnswerResult result = null;
        JSONObject todayOS = SpeechUtils.optJSONObject(json, "answer");
        if (todayOS != null) {
            String answer = SpeechUtils.optString(todayOS, "text");
            if (!TextUtils.isEmpty(answer)) {
                result = new AnswerResult(answer);
            }
        }
        return result;
    }

    /**
     * Reads general.text without logging; analyzeAnswer maps code 1231 here, so 1231 reads general
     * on this path but answer on the MSC path.
     */
    private AnswerResult parseGeneralText(JSONObject json) throws JSONException {
        AnswerResult result = null;
        JSONObject todayOS = SpeechUtils.optJSONObject(json, "general");
        if (todayOS != null) {
            String answer = SpeechUtils.optString(todayOS, "text");
            if (!TextUtils.isEmpty(answer)) {
                result = new AnswerResult(answer);
            }
        }
        return result;
    }


    /**
     * 系统问答分析
     *
     * @param _operation 操作类型
     */
    public AnswerResult analyzeMscAnswer(JSONObject json, String _operation) throws JSONException {
        // An operation name with no matching SpeechIntent constant makes valueOf throw
        // IllegalArgumentException, which is not a JSONException and so propagates to the caller.
        SpeechIntent intent = SpeechIntent.valueOf(_operation.toUpperCase());
        SpeechUtils.log(tag, "----------controllMscAnswer--------" + intent);
        AnswerResult result = null;
        // Only codes 1121 and 1231 are parsed; any other intent returns null.
        switch (intent.getCode()) {
            case 1121:
                result = parseAnswerText(json);
                break;
            case 1231:
                result = parseAnswer(json);
                break;
        }
        return result;
    }

    /**
     * 问答分析
     *
     * @param _operation 操作类型
     */
    public AnswerResult analyzeAnswer(JSONObject json, String _operation) throws JSONException {
        AnswerResult result = null;
        SpeechIntent intent = SpeechIntent.valueOf(_operation.toUpperCase());
        // Four codes are handled here, each with its own parser; any other code returns null.
        switch (intent.getCode()) {
            case 2061:
                result = parseGeneralAnswer(json);
                break;
            case 2062:
                result = parseGeneralFallback(json);
                break;
            case 1231:
                result = parseGeneralText(json);
                break;
            case 1121:
                result = parseAnswerText(json);
                break;
        }
        return result;
    }

}
