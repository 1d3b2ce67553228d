/*
 * Turns a parsed speech-recognition JSON result into an AnswerInfo that holds the reply text.
 * Callers get the shared instance through getAnswerAnalyze, which also stores the given Context in
 * a static field. They then call controllMscAnswer or controllUSCAnswer with the JSON and a
 * service name. The name is upper-cased and mapped to an IflyOperation, whose value selects a
 * parser. Each parser reads the text field of one child object, general or answer, and returns
 * null when that child or its text is missing or empty. Unmatched operation values also yield
 * null.
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;
import android.text.TextUtils;

import com.calviria.ijiazu.speech.constant.IflyOperation;
import com.calviria.ijiazu.speech.constant.IflyType;
import com.calviria.ijiazu.speech.model.AnswerInfo;
import com.calviria.ijiazu.speech.util.SpeechUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对答案的结果处理
 */
public class SpeechAnswerAnalyze {

	private static String TAG = "SpeechAnswerAnalyze";
	/**
	 * This field is static and overwritten on each getAnswerAnalyze call, so it keeps whichever
	 * Context was passed last.
	 */
	private static Context context;
	private static SpeechAnswerAnalyze instance = new SpeechAnswerAnalyze();

	public static SpeechAnswerAnalyze getAnswerAnalyze(Context top) {
		context  = top;
		return instance;
	}
	
	
	public AnswerInfo controllMscAnswer(JSONObject jsonObject, String service) throws JSONException {

		// An unknown name makes valueOf throw IllegalArgumentException rather than return null,
		// and a null service throws NullPointerException.
		IflyOperation operation = IflyOperation.valueOf(service.toUpperCase());

		AnswerInfo answerInfo = null;
		SpeechUtils.printLog(TAG, "----------controllMscAnswer--------" + operation);
		// The MSC path handles only two result kinds, and both read the answer child: ANSWER
		// through operateAnswer and QUERY through operateQuery. Anything else returns null.
		switch (operation.getValue()) {
		
		case IflyType.ANSWER:
			answerInfo = operateAnswer(jsonObject);
			break;
			
		case IflyType.QUERY: //全局
			answerInfo = operateQuery(jsonObject);
			break;

		default:
			break;
		}
		return answerInfo;
	}
	
	
	/**
	 * 控制回答的信息
	 * @param jsonObject
	 * @param service
	 * @return			AnswerInfo
	 * @throws JSONException
	 */
	public AnswerInfo controllUSCAnswer(JSONObject jsonObject, String service) throws JSONException {
		
		IflyOperation operation = IflyOperation.valueOf(service.toUpperCase());
		
		AnswerInfo answerInfo = null;
		// Unlike the MSC path, ANSWER here reads the general child rather than answer.
		// Traffic-control and forecast results also read general, while QUERY still reads answer.
		switch (operation.getValue()) {
			
		case IflyType.ANSWER: 
			answerInfo = operateUscDefault(jsonObject);
			break;
			
		case IflyType.QUERY_TAIL_NUM_CONTROL: //限行
			answerInfo = operateTrafficControl(jsonObject);
			break;
			
		case IflyType.FORECAST: //天气
			answerInfo = operateForeCast(jsonObject);
			break;
			
		case IflyType.QUERY: //全局
			answerInfo = operateQuery(jsonObject);
			break;

		default:
			break;
		}
		return answerInfo;
	}

	/**
	 * operate "general" + "text"
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private AnswerInfo operateTrafficControl(JSONObject jsonObject) throws JSONException{
		
		SpeechUtils.printLog(TAG, "--operateTrafficControl--------" + jsonObject.toString());
		String text;
		AnswerInfo answerInfo = null;
		// This uses the same extraction as operateForeCast and operateUscDefault: the reply is
		// general.text, and an empty string counts as no answer.
		JSONObject responseItem = SpeechUtils.getJsonNodeValue(jsonObject, "general");
		if (responseItem != null) {
			text = SpeechUtils.getNodeValue(responseItem, "text");
			SpeechUtils.printLog(TAG, "---------operateAnswer-general--------" + text);
			if (!TextUtils.isEmpty(text)) {
				answerInfo = new AnswerInfo(text);
			} 
		} 
			
		return answerInfo;
	}

	/**
	 * operate "general" + "text"
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private AnswerInfo operateForeCast(JSONObject jsonObject) throws JSONException{

		SpeechUtils.printLog(TAG, "--operateTrafficControl------" + jsonObject.toString());
		String text;
		AnswerInfo answerInfo = null;
		JSONObject answerItems = SpeechUtils.getJsonNodeValue(jsonObject, "general");
		if (answerItems != null) {
			text = SpeechUtils.getNodeValue(answerItems, "text");
			SpeechUtils.printLog(TAG, "---------operateAnswer-answer--------" + text);
			if (!TextUtils.isEmpty(text)) {
				answerInfo = new AnswerInfo(text);
			} 
		} 
		return answerInfo;
	}
	
	/**
	 * operate "answer" + "text"
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private AnswerInfo operateAnswer(JSONObject jsonObject) throws JSONException{

		String text;
		AnswerInfo answerInfo = null;
		// Reads answer.text. For example, {"answer":{"text":"hello"}} yields an AnswerInfo for
		// "hello", while {"answer":{"text":""}} or a missing answer node yields null.
		JSONObject answerItems = SpeechUtils.getJsonNodeValue(jsonObject, "answer");
		if (answerItems != null) {
			text = SpeechUtils.getNodeValue(answerItems, "text");
			SpeechUtils.printLog(TAG, "---------operateAnswer-answer--------" + text);
			if (!TextUtils.isEmpty(text)) {
				answerInfo = new AnswerInfo(text);
			} 
		} 
		return answerInfo;
	}
	
	
	/**
	 * operate "query" + "answer" : {
	{
		    "text":"万事如意",
		    "type":"T"
	 }

	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private AnswerInfo operateQuery(JSONObject jsonObject) throws JSONException{

		String text;
		AnswerInfo answerInfo = null;
		// Extraction here is identical to operateAnswer apart from logging; both read answer.text.
		JSONObject answerItems = SpeechUtils.getJsonNodeValue(jsonObject, "answer");
		if (answerItems != null) {
			text = SpeechUtils.getNodeValue(answerItems, "text");
			if (!TextUtils.isEmpty(text)) {
				answerInfo = new AnswerInfo(text);
			} 
		} 	
		return answerInfo;
	}


	/**
	 * operate "general" + "text" : {
	{
		    "text":"万事如意",
		    "type":"T"
	 }

	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private AnswerInfo operateUscDefault(JSONObject jsonObject) throws JSONException{

		String text;
		AnswerInfo answerInfo = null;
		// Matches operateTrafficControl and operateForeCast in what it reads, without their
		// logging.
		JSONObject answerItems = SpeechUtils.getJsonNodeValue(jsonObject, "general");
		if (answerItems != null) {
			text = SpeechUtils.getNodeValue(answerItems, "text");
			if (!TextUtils.isEmpty(text)) {
				answerInfo = new AnswerInfo(text);
			} 
		} 	
		return answerInfo;
	}
 
}
