/*
 * Reads radio launch commands from a recognition result: only the LAUNCH operation is handled, by
 * pulling name, code and wareband from semantic.slots, and only the code is logged; nothing is
 * returned.
 */
package com.calviria.ijiazu.speech.analyze;

import android.app.Activity;

import com.calviria.ijiazu.speech.constant.IflyOperation;
import com.calviria.ijiazu.speech.constant.IflyType;
import com.calviria.ijiazu.speech.util.SpeechUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRadioAnalyze {

	private static String TAG = "SpeechRadioAnalyze";
	private static Activity activity;
	private static SpeechRadioAnalyze instance = new SpeechRadioAnalyze();

	/**
	 * Stores the Activity in a static field shared by the single instance.
	 */
	public static SpeechRadioAnalyze getRadioAnalyze(Activity a) {
		activity = a;
		return instance;
	}

	public void controllRadio(JSONObject j, String operation)
			throws JSONException {
		// An unknown operation name makes valueOf throw IllegalArgumentException to the caller.
		IflyOperation type = IflyOperation.valueOf(operation.toUpperCase());
		switch (type.getValue()) {

		case IflyType.LAUNCH:
			playRadio(j);
			break;

		default:
			break;
		}
	}

	private void playRadio(JSONObject j) throws JSONException {
		JSONObject semantic = j.getJSONObject("semantic");
		if (!semantic.isNull("slots")) {
			JSONObject intent = semantic.getJSONObject("slots");
			String radioName = SpeechUtils.getNodeValue(intent, "name");
			String radioCode = SpeechUtils.getNodeValue(intent, "code");
			String radioWareband = SpeechUtils.getNodeValue(intent, "wareband");
			SpeechUtils.printLog(TAG, "－－－－－code--->" + radioCode);
		}
	}

}
