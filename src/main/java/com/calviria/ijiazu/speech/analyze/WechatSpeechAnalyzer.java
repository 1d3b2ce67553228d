/*
 * Extracts the wechatname slot from a speech response's semantic.slots and wraps it in a
 * TextPayload; analyze only logs its inputs and delegates. One shared instance is reused, and each
 * getInstance call replaces the stored context.
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;

import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.TextPayload;
import com.calviria.ijiazu.util.FoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatSpeechAnalyzer {

	private static WechatSpeechAnalyzer instance = new WechatSpeechAnalyzer();
	private static Context context;
	private static String logTag = "SpeechWechatAnalyze";

	public static WechatSpeechAnalyzer getInstance(Context ctx) {
		context = ctx;
		return instance;
	}

	/**
	 * Returns null when slots is missing or FoUtil.isEmpty reports the name empty; a missing
	 * semantic object throws JSONException.
	 */
	public TextPayload parseContact(JSONObject response) throws JSONException {
		TextPayload payload = null;
		JSONObject semantic = response.getJSONObject("semantic");
		if (!semantic.isNull("slots")) {
			JSONObject slots = semantic.getJSONObject("slots");
			String wechatName = SpeechUtils.optString(slots, "wechatname");
			SpeechUtils.log(logTag, "wechatname : " +wechatName );
			if(!FoUtil.isEmpty(wechatName))
			payload = new TextPayload(wechatName);
		}

		return payload;
	}

	public TextPayload analyze(JSONObject jsonObject, String operation) throws JSONException {
		SpeechUtils.log(logTag, "jsonObject : " + jsonObject.toString());
		SpeechUtils.log(logTag, "operation : " + operation);
		// The operation is logged but does not affect parsing.
		return parseContact(jsonObject);
	}
}
