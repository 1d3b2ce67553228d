/*
 * Pulls the message recipient for a WeChat voice command out of the result's
 * semantic.slots.wechatname node. It returns null when there are no slots or the name is empty.
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;

import com.calviria.ijiazu.speech.model.WechatInfo;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechWechatAnalyze {
	private static String TAG = "SpeechWechatAnalyze";
	private static Context context;
	private static SpeechWechatAnalyze instance = new SpeechWechatAnalyze();
	
	/**
	 * Each call replaces the static context shared by the singleton.
	 */
	public static SpeechWechatAnalyze getWechatAnalyze(Context c){
		context = c;
		return instance;
	}
	
	public WechatInfo controllWechat(JSONObject jsonObject, String operation) throws JSONException{
		SpeechUtils.printLog(TAG, "jsonObject : "+jsonObject.toString());
		SpeechUtils.printLog(TAG, "operation : "+operation);
		return getWechatInfo(jsonObject);
	}
	
	/**
	 * 获取微信信息
	 */
	public WechatInfo getWechatInfo(JSONObject jsonObject) throws JSONException{
		WechatInfo wechatInfo = null;
		// org.json throws JSONException here if "semantic" is absent or not an object;
		// controllWechat passes that up.
		JSONObject semantic = jsonObject.getJSONObject("semantic");
		// isNull is true both for a missing key and for a JSON null value.
		if(!semantic.isNull("slots")){
			JSONObject slots = semantic.getJSONObject("slots");
			String wechatname = SpeechUtils.getNodeValue(slots, "wechatname");//微信接收人
			SpeechUtils.printLog(TAG, "wechatname : "+wechatname);
			// A WechatInfo is built only for a non-empty name; otherwise the method still returns
			// null.
			if(!FoUtil.isEmptyString(wechatname)){
				wechatInfo = new WechatInfo(wechatname);
			}
		}
		return wechatInfo;
	}
}
