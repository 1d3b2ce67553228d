/*
 * Routes a parsed speech result by its "service" field. dealMscOperation reads "operation" and
 * "service" and then branches. Telephone results go to CallController, and the resulting CallInfo
 * is returned. App and answer-type services call into other analyzers, and their work is not
 * returned. Every other path, including JSON or enum lookup errors, ends with a BaseInfo whose
 * service is 91.
 */
package com.calviria.ijiazu.speech.state.controller;

import android.content.Context;

import com.calviria.ijiazu.speech.analyze.SpeechAnswerAnalyze;
import com.calviria.ijiazu.speech.analyze.SpeechAppAnalyze;
import com.calviria.ijiazu.speech.constant.IflyOperation;
import com.calviria.ijiazu.speech.constant.IflyService;
import com.calviria.ijiazu.speech.constant.IflyType;
import com.calviria.ijiazu.speech.constant.SpeechConst;
import com.calviria.ijiazu.speech.model.IjiazuInfo;
import com.calviria.ijiazu.speech.state.model.BaseInfo;
import com.calviria.ijiazu.speech.util.SpeechUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MscController {

	private static String TAG = "SpeechMscAnalyze";
    
	private static Context context;
	private static MscController instance = new MscController();
    
    public static MscController getMscController(Context saveContext){
        context = saveContext;
        return instance;
    }
    

    public BaseInfo  dealMscOperation(JSONObject jsonObject){
		String operation;
		try {
			// getString throws JSONException when the key is missing, and that is caught below.
			operation = jsonObject.getString("operation");
			String service  = jsonObject.getString("service");
	        SpeechUtils.printLog(TAG, "result-operation--->" + operation);
	        SpeechUtils.printLog(TAG, "result-service--->" + service);
	        
	        if(operation == null || service == null){
	        	return new BaseInfo(91);
	        }
	        
	        // An unknown service name makes valueOf throw IllegalArgumentException, which is
	        // caught below and falls through to the shared return.
	        IflyService myService = IflyService.valueOf(service.toUpperCase());
			switch(myService.getValue()) {
				// Telephone is the only branch that returns its own result; the MSC engine type
				// makes CallController take its CALL path.
				case  IflyType.TELEPHONE:
					SpeechUtils.printLog(TAG, "-------- IflyType.TELEPHONE----------");
					CallController callController = CallController.getCallController(context);
					return callController.controllCall(jsonObject, operation , SpeechConst.ENGINE_TYPE_MSC);
				case  IflyType.APP:
					SpeechUtils.printLog(TAG, "-------- IflyType.APP----------");
					SpeechAppAnalyze.getSpeechAppAnalyze(context);
					break;
				case  IflyType.BAIKE:
				case  IflyType.CALC:
				case  IflyType.DATETIME:
				case  IflyType.FAQ:
				case  IflyType.WEATHER:
				case  IflyType.OPENQA:
				case  IflyType.CHAT:
					// Baike, calc, datetime, faq, weather, openqa and chat all share one answer
					// handler, which receives the raw object and operation.
					SpeechAnswerAnalyze answerAnalyze = SpeechAnswerAnalyze.getAnswerAnalyze(context);
					answerAnalyze.controllMscAnswer(jsonObject, operation);
					break;	
				case  IflyType.IJIAZU:
					SpeechUtils.printLog(TAG, "-------- IflyType.IJIAZU----------");
					// The operation name is upper-cased before valueOf, so an unknown operation
					// throws IllegalArgumentException and reaches the catch below.
					new IjiazuInfo(IflyOperation.valueOf(operation.toUpperCase()));
				default:
					break;	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Shared return for non-telephone services and for both caught exceptions.
		return new BaseInfo(91);
	}
	
	
	
}
