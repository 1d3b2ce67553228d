/*
 * Turns a parsed USC semantic result into a BaseSpeechResult. It reads the "code" and "service"
 * fields and maps the service to an IflyService constant. It then passes the JSON object and the
 * code to the analyzer chosen by that constant's IflyType value. getSpeechUscAnalyze stores the
 * Context in a static field that every analyzer receives, so it must run before
 * dealUscInvokeAction or those analyzers get null. Fallback branches return a fresh
 * BaseSpeechResult instead of null.
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;

import com.calviria.ijiazu.speech.constant.IflyService;
import com.calviria.ijiazu.speech.constant.IflyType;
import com.calviria.ijiazu.speech.constant.SpeechConst;
import com.calviria.ijiazu.speech.model.AddressInfo;
import com.calviria.ijiazu.speech.model.BaseSpeechResult;
import com.calviria.ijiazu.speech.util.SpeechUtils;

import org.json.JSONObject;

public class SpeechUscAnalyze {
	/**
	 * Eager singleton: every getter call returns this same object.
	 */
	private static SpeechUscAnalyze instance = new SpeechUscAnalyze();
	private static String TAG = "SpeechUscAnalyze";
	private static Context context = null;

	/**
	 * Each call overwrites the shared static context, so the last caller's Context is the one
	 * passed to the analyzers.
	 */
	public static SpeechUscAnalyze getSpeechUscAnalyze(Context c) {
		context = c;
		return instance;
	}

	/**
	 * 解析usc服务返回的信息
	 */
	public BaseSpeechResult dealUscInvokeAction(JSONObject jsonObject) throws Exception {
		BaseSpeechResult baseInfo = null;
		
		// The "code" value is forwarded unchanged to each analyzer as its operation.
		String operation = SpeechUtils.getNodeValue(jsonObject, "code");
		String service = SpeechUtils.getNodeValue(jsonObject, "service"); // 语意前缀,确定动作
		
		SpeechUtils.printLog(TAG, "result-operation--->" + operation);
		SpeechUtils.printLog(TAG, "result-service--->" + service);
		
		// If either field is missing, the result is a plain BaseSpeechResult with no dispatch.
		if(operation != null && service != null){
			// Turns the service string into an IflyService constant name. For example,
			// "cn.gardario.traffic.control" becomes "cn_gardario_traffic_control", then
			// CN_GARDARIO_TRAFFIC_CONTROL after toUpperCase.
			service = service.replaceAll("\\.", "_");
			SpeechUtils.printLog(TAG, "result-service--->" + service);
			try {
				// valueOf throws IllegalArgumentException when no constant matches, for example
				// "cn.gardario.news" giving CN_GARDARIO_NEWS. The catch below then returns a plain
				// result, not one marked UNKNOW.
				IflyService myService = IflyService.valueOf(service.toUpperCase());
				// Switching on the int type lets several services share a branch;
				// cn.gardario.localsearch and cn.gardario.map both reach USC_MAP.
				switch (myService.getValue()) {
				case IflyType.USC_CALL: // 电话
					
					baseInfo = SpeechCallAnalyze.getCallAnalyze(context).controllCall(jsonObject, operation, SpeechConst.ENGINE_TYPE_USC);
					
					break;
					
				case IflyType.USC_MAP: // 地图
					SpeechUtils.printLog(TAG, "-------- USC_MAP ------------");
					
					// The map branch casts the analyzer's result to AddressInfo; a null or
					// different type throws here and falls to the catch.
					baseInfo = SpeechPoiAnalyze.getPoiSearch(context).controllMap(jsonObject, operation, SpeechConst.ENGINE_TYPE_USC);
					((AddressInfo) baseInfo).setService(2);
					SpeechUtils.printLog(TAG, "usc poi : " + ((AddressInfo) baseInfo).getPoi() + ",  poistr : " + ((AddressInfo) baseInfo).getResultType());
					
					SpeechUtils.printLog(TAG, "-------- USC_MAP -aa-----------"+((AddressInfo) baseInfo).getPoi());
					break;
					
				case IflyType.USC_MUSIC: // 音乐
					SpeechUtils.printLog(TAG, "-------- USC_MUSIC ------------");
					SpeechMusicAnalyze uscMusicAnalyze = SpeechMusicAnalyze.getMusicAnalyze(context);
					baseInfo = uscMusicAnalyze.controllMusic(jsonObject, operation);
					break;
					
				case IflyType.USC_VIDEO: // 视频
					SpeechUtils.printLog(TAG, "-------- USC_VIDEO ------------");
					// Video requests go through the same music analyzer and controllMusic call as
					// music.
					SpeechMusicAnalyze uscVideoAnalyze = SpeechMusicAnalyze.getMusicAnalyze(context);
					baseInfo = uscVideoAnalyze.controllMusic(jsonObject, operation);
					break;
					
				// Chat and answer fall through into the weather case, so all three, including the
				// calendar service mapped to USC_ANSWER, use controllUSCAnswer.
				case IflyType.USC_CHAT: // 闲聊
					
				case IflyType.USC_ANSWER: // 回答
					
				case IflyType.USC_WEATHER: // 天气
					SpeechUtils.printLog(TAG, "-------- USC_WEATHER ------------"+myService.getValue());
					SpeechAnswerAnalyze answerAnalyze = SpeechAnswerAnalyze.getAnswerAnalyze(context);
					baseInfo = answerAnalyze.controllUSCAnswer(jsonObject, operation);
					break;
					
				case IflyType.USC_TRAFFIC_CONTROL: // 路况查询
					SpeechUtils.printLog(TAG, "-------- USC_TRAFFIC_CONTROL ------------"+myService.getValue());
					SpeechAnswerAnalyze trafficAnalyze = SpeechAnswerAnalyze.getAnswerAnalyze(context);
					baseInfo = trafficAnalyze.controllUSCAnswer(jsonObject, operation);
					break;
					
				case IflyType.USC_APPMGR: // 应用管理
					SpeechUtils.printLog(TAG, "-------- USC_APPMGR------------");
					// App management returns an empty result with no parsing of the JSON.
					baseInfo = new BaseSpeechResult();
					break;
					 
				default:
					// Reached by USC_BROADCAST and USC_WEBSEARCH, and by non-USC constants;
					// "music" becomes MUSIC with value 110, which matches no case.
					baseInfo = new BaseSpeechResult(IflyType.UNKNOW);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				baseInfo = new BaseSpeechResult();
			}
			
		} else {
			baseInfo = new BaseSpeechResult();
		}
		return baseInfo;
	}

	
}
