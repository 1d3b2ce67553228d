/*
 * Turns a semantic JSON result into a SpeechDialResult for call requests. analyzeOperation maps
 * the operation name to a SpeechIntent code to decide whether to parse, and parseDial copies the
 * name, code and teleOperator slots.
 */
package com.calviria.ijiazu.speech.dial.analyze;

import android.content.Context;
import android.text.TextUtils;

import com.calviria.ijiazu.speech.dial.model.SpeechDialResult;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.type.SpeechIntent;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechCallAnalyzer {
	private static Context context;
	private static String TAG = "SpeechCallAnalyze";

	private static SpeechCallAnalyzer instance = new SpeechCallAnalyzer();

	public static SpeechCallAnalyzer getInstance(Context context) {
		SpeechCallAnalyzer.context = context;
		return instance;
	}


	/**
	 * A missing semantic object throws JSONException. Missing or null slots yield an empty
	 * SpeechDialResult rather than null, and each slot is copied only when it is non-empty.
	 */
	public SpeechDialResult parseDial(JSONObject jsonObject)
			throws JSONException {
		SpeechUtils.log(TAG, "----operateMscDial--jsonObject------"
				+ jsonObject.toString());
		JSONObject semantic = jsonObject.getJSONObject("semantic");
		SpeechDialResult dialRequest = new SpeechDialResult();
		if (!semantic.isNull("slots")) {
			SpeechUtils.log(TAG, "operateCall-----------------operateMscDial");
			JSONObject slots = semantic.getJSONObject("slots");
			String name = SpeechUtils.optString(slots, "name");
			if (!TextUtils.isEmpty(name))
				dialRequest.setJsonName(name);
			String code = SpeechUtils.optString(slots, "code");
			if (!TextUtils.isEmpty(code)) {
				dialRequest.setJsonCode(code);
			}
			String teleOperator = SpeechUtils.optString(slots, "teleOperator");
			if (!TextUtils.isEmpty(teleOperator)) {
				dialRequest.setJsonTeleOperator(teleOperator);
			}

		}

		return dialRequest;
	}

	/**
	 * 拨打电话解析
	 */
	public SpeechDialResult analyzeOperation(
			JSONObject json,String operation, int engine)
			throws JSONException {
		SpeechDialResult dialRequest = null;
		// operation is upper-cased before SpeechIntent.valueOf, so an unknown name throws
		// IllegalArgumentException. Code 1001 with engine 3001 parses and breaks; with engine 5 it
		// falls into case 10012 and parses too, so 1001 parses for any engine. Every other code
		// returns null.
		switch (SpeechIntent.valueOf(operation.toUpperCase()).getCode()) {
		case 1001:
			if (engine == 3001) {
				dialRequest = parseDial(json);
				break;
			}
			// 非MSC引擎时落入下一分支
		case 10012:
			dialRequest = parseDial(json);
			break;
		default:
			dialRequest = null;
			break;
		}
		return dialRequest;
	}

}
