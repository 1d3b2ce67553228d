/*
 * Turns a parsed speech-recognition result for a phone call into a ContactInfo. controllCall maps
 * the operation name to an IflyOperation and, by its value and the engine type, hands the JSON to
 * one of three parsers. Each parser reads semantic and then a child node, intent for USC or slots
 * for MSC, for a number and a person name. A number yields a name-to-number map, with the number
 * used as the name when none is given. Otherwise the name, or for dial each name split from a
 * list, goes into the contacts list.
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calviria.ijiazu.speech.constant.IflyOperation;
import com.calviria.ijiazu.speech.constant.IflyType;
import com.calviria.ijiazu.speech.constant.SpeechConst;
import com.calviria.ijiazu.speech.model.ContactInfo;
import com.calviria.ijiazu.speech.util.SpeechUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对call请求的结果处理
 */
public class SpeechCallAnalyze {
	private static String TAG = "SpeechCallAnalyze";
	private static Context context;
	private static SpeechCallAnalyze instance = new SpeechCallAnalyze();

	public static SpeechCallAnalyze getCallAnalyze(Context top) {
		context = top;
		return instance;
	}

	/**
	 * 有两个版本（MSC / USC），导致返回的结果不一样
	 * @param jsonObject
	 * @param operation
	 * @param engineType	引擎类型，3001 为 MSC
	 * @return
	 * @throws JSONException
	 */
	public ContactInfo controllCall(JSONObject jsonObject, String operation, int engineType)
			throws JSONException {
		
		// An unknown operation name throws. Code 1001 picks its parser by engine type, while 10012
		// always uses the MSC dial parser whatever engineType is.
		IflyOperation myOperation = IflyOperation.valueOf(operation.toUpperCase());
		ContactInfo contactInfo = null;
		switch (myOperation.getValue()) {
		case IflyType.CALL:
			if (engineType == SpeechConst.ENGINE_TYPE_MSC) {
				contactInfo = operateMscCall(jsonObject);
			} else {
				contactInfo = operateUscCall(jsonObject);
			}
			break;

		case IflyType.DIAL:
			contactInfo = operateMscDial(jsonObject);
			break;

		default:
			break;
		}
		return contactInfo;
	}

	/**
	 * Returns null when semantic has no intent node. Otherwise it returns a ContactInfo, even one
	 * with neither map nor contacts set if the try block throws.
	 */
	public ContactInfo operateUscCall(JSONObject jsonObject) throws JSONException {

		String personName = null;
		String phonecode = null;
		List<String> contacts;
		Map<String, List> personName_codes;

		ContactInfo contactInfo = null;

		JSONObject jsonItem = jsonObject.getJSONObject("semantic");
		Log.e(TAG, "----semantic--" + jsonItem.toString());

		if (!jsonItem.isNull("intent")) {
			contactInfo = new ContactInfo();
			JSONObject IntentItem = jsonItem.getJSONObject("intent");
			personName = SpeechUtils.getNodeValue(IntentItem, "name");
			Log.e(TAG, "----personName--" + personName);
			
			// Exceptions from reading the number or filling the collections are caught and
			// printed, and the partly filled ContactInfo is still returned.
			try{	
			
			//1.返回的是手机号
				phonecode = SpeechUtils.getNodeValue(IntentItem, "number");
				if (!TextUtils.isEmpty(phonecode)) {
					// Only a null name is replaced, so an empty name string stays as the key. With
					// no name, number "12345" gives the map {"12345": ["12345"]}.
					if (personName == null) {
						personName = phonecode;
					} 
					personName_codes = new HashMap<String, List>();
					contacts = new ArrayList<String>();
					contacts.add(phonecode);
					personName_codes.put(personName, contacts);
					contactInfo.setNameCode(personName_codes);
				} else {
					//2.返回的涉及人名，待在本地通讯录中查找
					contacts = new ArrayList<String>();
					contacts.add(personName);
					contactInfo.setContacts(contacts);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return contactInfo;
		
	}
	
	/**
	 * Unlike operateUscCall, a missing slots node still returns a ContactInfo, set only to code
	 * type 1. Slots holding neither a code nor a name return null.
	 */
	public ContactInfo operateMscCall(JSONObject jsonObject) throws JSONException {
		
		String personName = null;
		String phonecode = null;
		List<String> contacts;
		Map<String, List> personName_codes;

		ContactInfo contactInfo;
		Log.e(TAG, "----operateMscCall--jsonObject------" + jsonObject.toString());
		
		JSONObject jsonItems = jsonObject.getJSONObject("semantic");
		contactInfo = new ContactInfo();
		if (jsonItems.isNull("slots")) {
			contactInfo.setCodeType(1);
		} else {
			SpeechUtils.printLog(TAG, "operateCall-----------------operateMscCall");
			JSONObject slots = jsonItems.getJSONObject("slots");
			//一般都用的是phonecode + personName
			phonecode = SpeechUtils.getNodeValue(slots, "code");
			personName = SpeechUtils.getNodeValue(slots, "name");		
			
			// A non-empty code wins over the name: name "Tom" with code "12345" yields the map
			// {"Tom": ["12345"]} and sets no keyname or contacts.
			if (!TextUtils.isEmpty(phonecode)) {
				//当不知何种原因，从MSC没得到PERSON NAME ，而只有PHONE CODE
				if (personName == null) {
					personName = phonecode;
				} 
				
				personName_codes = new HashMap<String, List>();
				contacts = new ArrayList<String>();
				contacts.add(phonecode);
				personName_codes.put(personName, contacts);
				contactInfo.setNameCode(personName_codes);
				
			} else if (personName != null) {
				contactInfo.setKeyname(personName);
				contacts = new ArrayList<String>();
				SpeechUtils.printLog(TAG, "operateCall-------personName----------" + personName);
				contacts.add(personName);
				contactInfo.setContacts(contacts);
			} else {
				contactInfo = null;
			}
		} 
		return contactInfo;
	}
	
	/**
	 * This method follows operateMscCall, except that without a code the name string is split into
	 * several contact names by extractNames and no keyname is set. It returns null when no names
	 * come out.
	 */
	public ContactInfo operateMscDial(JSONObject jsonObject) throws JSONException {
		
		String personName = null;
		String phonecode = null;
		List<String> names;
		Map<String, List> nameCodes;

		ContactInfo contactInfo;
		SpeechUtils.printLog(TAG, "----operateMscDial--jsonObject------" + jsonObject.toString());
		
		JSONObject jsonItems = jsonObject.getJSONObject("semantic");
		contactInfo = new ContactInfo();
		
		if (jsonItems.isNull("slots")) {
			contactInfo.setCodeType(1);
		} else {
			SpeechUtils.printLog(TAG, "operateCall-----------------operateMscDial");
			JSONObject slots = jsonItems.getJSONObject("slots");
			personName = SpeechUtils.getNodeValue(slots, "name");	
			phonecode = SpeechUtils.getNodeValue(slots, "code");
			SpeechUtils.printLog(TAG, "operateCall------------personName : " + personName);
			SpeechUtils.printLog(TAG, "operateCall------------personName : " + personName);
			SpeechUtils.printLog(TAG, "operateCall-----------------operateMscDial");
			if (!TextUtils.isEmpty(phonecode) ) {
				if (personName == null) {
					personName = phonecode;
				} 
				
				nameCodes = new HashMap<String, List>();
				names = new ArrayList<String>();
				names.add(phonecode);
				nameCodes.put(personName, names);
				contactInfo.setNameCode(nameCodes);
				
			} else {
				SpeechUtils.printLog(TAG, "operateCall-------------personName:" + personName);
				names = new ArrayList<String>();
				extractNames(personName, names);
				// names is empty only when personName is null, because extractNames adds at least
				// one entry for any non-null string.
				if (names.size() > 0) {
					contactInfo.setContacts(names);
					SpeechUtils.printLog(TAG, "operateCall-------------names:" + names);
				} else {
					contactInfo = null;
				}
			}
		} 
		return contactInfo;
	}

	// 名字形如 "名字1|x;名字2|y"，取每段 "|" 之前的部分
	private void extractNames(String personName, final List<String> names) {
		if (personName == null) {
			return;
		}
		// A separator at index 0 does not count, so ";Tom" is added whole. For example,
		// "Ann|1;Bob|2;Cy" yields [Ann, Bob, Cy], while "Tom|1" without a semicolon is added
		// unchanged, bar included.
		if (personName.indexOf(";") > 0) {
			String nameStrs[] = personName.split(";");
			for (String nameStr : nameStrs) {
				
				SpeechUtils.printLog(TAG, "operateCall-------------nameStr:" + nameStr);
				if (nameStr != null) {
					// As with the semicolon, a leading bar does not split, so "|x" is added
					// unchanged. An empty segment such as the middle of "a;;b" adds an empty name.
					if (nameStr.indexOf("|") > 0) {
						String[] nameParts = nameStr.split("\\|");
						String name = nameParts[0];
						SpeechUtils.printLog(TAG, "operateCall-------------name:" + name);
						names.add(name);
					} else{
						names.add(nameStr);
					}
				}
			}
		} else {
			names.add(personName);
		}
	}

}
