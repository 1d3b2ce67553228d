/*
 * Extracts an application name from a parsed speech result into an AppInfo. controllApp
 * upper-cases the service name, maps it to an IflyOperation and picks a parser by its value.
 * LAUNCH uses the slots node and APP_LAUNCH the intent node; any other value gives null. Each
 * parser upper-cases the name it finds and returns null when its node or the name is absent or
 * JSON null.
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;
import android.text.TextUtils;

import com.calviria.ijiazu.speech.constant.IflyOperation;
import com.calviria.ijiazu.speech.constant.IflyType;
import com.calviria.ijiazu.speech.model.AppInfo;
import com.calviria.ijiazu.speech.util.SpeechUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应用请求的结果处理
 */
public class SpeechAppAnalyze {

	private static String TAG = "SpeechAppAnalyze";
	/**
	 * This field is static and replaced on every getSpeechAppAnalyze call, so it holds the last
	 * Context passed in.
	 */
	private static Context context;
	private static SpeechAppAnalyze instance = new SpeechAppAnalyze();

	public static SpeechAppAnalyze getSpeechAppAnalyze(Context top) {
		context  = top;
		return instance;
	}
	
	/**
	 * 
	 * @param jsonObject
	 * @param service	function name of service
	 * @return
	 * @throws JSONException
	 */
	public AppInfo controllApp(JSONObject jsonObject, String service) throws JSONException {
		
		// An unrecognised service name makes valueOf throw IllegalArgumentException instead of
		// reaching the default branch.
		IflyOperation operation = IflyOperation.valueOf(service.toUpperCase());

		AppInfo appInfo = null;
		switch (operation.getValue()) {
		case IflyType.LAUNCH:// open app
			appInfo = operateMscApp(jsonObject);
			break;
			
		case IflyType.APP_LAUNCH:
			appInfo = operateUscApp(jsonObject);
			break;
			
		default:
			break;
		}
		return appInfo;
	}
	
	/**
	 * 读取 semantic.slots.name 作为应用名
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private AppInfo operateMscApp(JSONObject jsonObject) throws JSONException {
		
		String name ;
		AppInfo appInfo = null;
		JSONObject jsonNode;
		
		// getJSONObject throws JSONException when semantic is missing, so such a result fails
		// instead of returning null.
		JSONObject InfoItems = jsonObject.getJSONObject("semantic");
		if (!InfoItems.isNull("slots")) {
			jsonNode = InfoItems.getJSONObject("slots");
			SpeechUtils.printLog(TAG, "------operateMscApp------operateApp-------");
			if (!jsonNode.isNull("name")) {
				// Upper-casing uses the default locale, so "music" becomes "MUSIC". The isEmpty
				// check then rejects an empty name string.
				name = jsonNode.getString("name").toUpperCase();
				if (!TextUtils.isEmpty(name)) {
					appInfo  = new AppInfo(name);
				}
			} 
		} 
		return appInfo;
	}

	/**
	 * 读取 semantic.intent.name 作为应用名
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private AppInfo operateUscApp(JSONObject jsonObject) throws JSONException {

		String name ;
		AppInfo appInfo = null;
		JSONObject jsonNode;
		
		JSONObject InfoItems = jsonObject.getJSONObject("semantic");
		if (!InfoItems.isNull("intent")) {
			jsonNode = InfoItems.getJSONObject("intent");
			SpeechUtils.printLog(TAG, "------operateUscApp------operateApp-------");
			if (!jsonNode.isNull("name")) {
				name = jsonNode.getString("name").toUpperCase();
				if (!TextUtils.isEmpty(name)) {
					appInfo  = new AppInfo(name);
				}
			} 
		} 
		return appInfo;
	}
}
