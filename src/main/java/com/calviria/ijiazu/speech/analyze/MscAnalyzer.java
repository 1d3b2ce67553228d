/*
 * Routes a recognized utterance's JSON to the analyzer for its domain and returns the resulting
 * SpeechResult subtype. The service name picks the domain code, and the operation name is passed
 * on to AppAnalyzer, the two call analyzers, AnswerAnalyzer or WechatSpeechAnalyzer, each fetched
 * with this class's stored context. Unhandled domains, weather-style questions and parse failures
 * all end in SpeechResult(91).
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.voice.tools.VoiceSceneTools;
import com.calviria.ijiazu.speech.dial.analyze.SpeechCallAnalyzer;
import com.calviria.ijiazu.speech.dial.model.SpeechDialResult;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.ContactResult;
import com.calviria.ijiazu.speech.result.OperationResult;
import com.calviria.ijiazu.speech.result.SpeechResult;
import com.calviria.ijiazu.speech.result.TextPayload;
import com.calviria.ijiazu.speech.type.DomainType;
import com.calviria.ijiazu.speech.type.SpeechIntent;

import org.json.JSONException;
import org.json.JSONObject;

public class MscAnalyzer {
    /**
     * Shared instance; each getInstance call replaces the static context that is passed on to the
     * sub-analyzers.
     */
    private static MscAnalyzer instance = new MscAnalyzer();
    private static Context context;

    private static String tag = "SpeechMscAnalyze";

    public static MscAnalyzer getInstance(Context ctx) {
        context = ctx;
        return instance;
    }

    /**
     * resultStr is the raw reply text and is read only for the question-answer domains; json must
     * carry operation and service, or getString throws and the catch returns SpeechResult(91).
     */
    public SpeechResult analyzeMsc(JSONObject json, String resultStr) {
        String operation = null, service = null;
        SpeechResult result = null;
        try {
            operation = json.getString("operation");
            service = json.getString("service");
            SpeechUtils.log(tag, "result-operation--->" + operation);
            SpeechUtils.log(tag, "result-service--->" + service);
            if (null == operation || null == service) {
                result = new SpeechResult();
                return result;
            }

            // An unknown service name makes valueOf throw IllegalArgumentException, which the
            // catch below turns into SpeechResult(91).
            switch (DomainType.valueOf(service.toUpperCase()).getCode()) {
                case 101:
                    SpeechUtils.log(tag, "-------- IflyType.APP----------");
                    result = AppAnalyzer.getInstance(context).analyzeApp(json, operation);
                    return result;
                case 100:
                    SpeechUtils.log(tag, "-------- IflyType.TELEPHONE----------");
                    // Engine type 3001 is passed to both call analyzers, and in CallAnalyzer it
                    // selects parseMscCall. A non-null dial result with neither code nor name
                    // becomes a bare ContactResult with service 1 instead of being analyzed
                    // further.
                    SpeechDialResult callResult = SpeechCallAnalyzer.getInstance(context).analyzeOperation(json, operation, 3001);
                    if (callResult != null && callResult.getJsonCode() == null
                            && callResult.getJsonName() == null) {
                        SpeechUtils.log(tag, "-------- IflyType.TELEPHONE callinfo----------");
                        result = new ContactResult();
                        ((ContactResult) result).setService(1);
                        return result;
                    }
                    SpeechUtils.log(tag, "-------- IflyType.TELEPHONE----------");
                    result = CallAnalyzer.getInstance(context).analyzeCall(json, operation, 3001);
                    return result;
                // Map requests break out of the switch and fall to the default SpeechResult(91).
                case 109:
                    SpeechUtils.log(tag, " -----MAP----- ");
                    break;
                case 102:
                case 103:
                case 105:
                case 106:
                case 119:
                case 124:
                case 125:
                    SpeechUtils.log(tag, " resultStr : " + resultStr);
                    // The text taken from resultStr is first tested as a weather query; if it is
                    // one, SpeechResult(91) with engine type 3001 is returned instead of an
                    // answer, otherwise AnswerAnalyzer's result is returned and may be null.
                    if (VoiceSceneTools.isWeatherQuery(SpeechUtils.extractText(resultStr))) {
                        result = new SpeechResult(91);
                        result.setEngineType(3001);
                        return result;
                    } else {
                        result = AnswerAnalyzer.getInstance(context).analyzeMscAnswer(json, operation);
                    }
                    return result;
                case 150:
                    SpeechUtils.log(tag, "-------- IflyType.IJIAZU----------");
                    // An operation name without a SpeechIntent constant throws
                    // IllegalArgumentException here, which the catch below handles.
                    OperationResult operationResult = new OperationResult(SpeechIntent.valueOf(operation.toUpperCase()));
                    // Only the two WeChat intents are analyzed further; any other intent in this
                    // domain is returned as the bare OperationResult.
                    if (operationResult.getOperation() == SpeechIntent.ORDER_WECHAT_SEND ||
                            operationResult.getOperation() == SpeechIntent.ORDER_WECHAT_RECEIVE) {
                        TextPayload payload = WechatSpeechAnalyzer.getInstance(context).analyze(json, operationResult.getOperation().name());
                        if (payload != null) {
                            SpeechUtils.log(tag, " wechatInfo name : " + payload.text);
                            // Receive requests are marked with index 1, whether or not the
                            // analyzer found a payload.
                            if (operationResult.getOperation() == SpeechIntent.ORDER_WECHAT_RECEIVE) {
                                payload.index = 1;
                            }
                            return payload;
                        }
                        SpeechUtils.log(tag, " wechatInfo : " + payload);
                        // When the analyzer returns null, the WeChat path still returns a
                        // non-null, empty TextPayload.
                        payload = new TextPayload();
                        if (operationResult.getOperation() == SpeechIntent.ORDER_WECHAT_RECEIVE) {
                            payload.index = 1;
                        }

                        return payload;
                    }
                    return operationResult;
            }
            SpeechUtils.log(tag, " default...... ");
            result = new SpeechResult(91);
            result.setEngineType(3001);
            return result;
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            result = new SpeechResult(91);
        }
        return result;
    }

}
