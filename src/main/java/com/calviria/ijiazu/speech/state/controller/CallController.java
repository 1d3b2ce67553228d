/*
 * Turns a parsed speech-understanding JSON result for the telephone service into a CallInfo.
 * controllCall maps the operation string onto an IflyOperation, and for a call or dial operation
 * it hands the object to operateMscDial, which reads the name, code and teleOperator slots under
 * "semantic". One instance is shared, and getCallController overwrites the static context on every
 * call.
 */
package com.calviria.ijiazu.speech.state.controller;

import android.content.Context;
import android.text.TextUtils;

import com.calviria.ijiazu.speech.constant.IflyOperation;
import com.calviria.ijiazu.speech.constant.IflyType;
import com.calviria.ijiazu.speech.constant.SpeechConst;
import com.calviria.ijiazu.speech.state.model.CallInfo;
import com.calviria.ijiazu.speech.util.SpeechUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CallController {

	private static String TAG = "SpeechCallAnalyze";
    
	private static Context context;
	private static CallController instance = new CallController();
    
    /**
     * Each call replaces the static context, so the context from the most recent caller is the one
     * kept.
     */
    public static CallController getCallController(Context saveContext){
        context = saveContext;
        return instance;
    }
    

    /**
     * Returns null when the operation's value matches neither CALL nor DIAL; the operation name is
     * upper-cased first, so "dial" resolves to DIAL, and an unknown name makes valueOf throw
     * IllegalArgumentException.
     */
    public CallInfo controllCall(JSONObject jsonObj, String operation , int engineType) throws JSONException{
    	CallInfo englishInfo = null;
        IflyOperation myOperation = IflyOperation.valueOf(operation.toUpperCase());
        switch(myOperation.getValue()) {
            case IflyType.CALL:
            	if(engineType == SpeechConst.ENGINE_TYPE_MSC){
                   englishInfo = operateMscDial(jsonObj);
                   break;
            	}
            	// other engine types fall through to the generic dial handling
            case IflyType.DIAL:
                englishInfo = operateMscDial(jsonObj);
                break;
            default:
                break;
        }
        return englishInfo;
    }

    
	/**
	 * A missing "semantic" object throws JSONException; absent or null "slots" yields a CallInfo
	 * whose three slot fields are all null.
	 */
	public CallInfo operateMscDial(JSONObject jsonObject) throws JSONException{

        SpeechUtils.printLog(TAG, "----operateMscDial--jsonObject------" + jsonObject.toString());
		 
		JSONObject semanticObj = jsonObject.getJSONObject("semantic");
		CallInfo callInfo = new CallInfo();
		if( !semanticObj.isNull("slots") ){
			
			SpeechUtils.printLog(TAG, "operateCall-----------------operateMscDial");
			 JSONObject slotObj = semanticObj.getJSONObject("slots");
			 
			 String jsonName = SpeechUtils.getNodeValue(slotObj , "name");
			 // Empty or missing slot values leave the field null rather than storing an empty
			 // string.
			 if(!TextUtils.isEmpty(jsonName))
				 callInfo.setJsonName(jsonName);
			 
			 String jsonCode = SpeechUtils.getNodeValue(slotObj , "code");
			 if(!TextUtils.isEmpty(jsonCode))
				 callInfo.setJsonCode(jsonCode);
			 
			 String jsonTeleOperator = SpeechUtils.getNodeValue(slotObj , "teleOperator");
			 if(!TextUtils.isEmpty(jsonTeleOperator))
				 callInfo.setJsonTeleOperator(jsonTeleOperator);
		}
		return callInfo;
	}
	
	
}
