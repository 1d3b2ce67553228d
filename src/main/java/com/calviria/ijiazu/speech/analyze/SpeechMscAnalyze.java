/*
 * Turns a parsed MSC recognition result into a BaseSpeechResult by reading its service and
 * operation fields and dispatching to the analyzers for calls, apps, question answering and IJIAZU
 * or WeChat commands. Those analyzers are fetched with the Context held in a static field, which
 * every getSpeechAnalyze call overwrites, so that getter has to run first with a usable Context.
 * Services without a handler, parse failures and unknown enum names all end as a BaseSpeechResult
 * built with code 91.
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.voice.tools.VoiceTools;
import com.calviria.ijiazu.speech.constant.IflyOperation;
import com.calviria.ijiazu.speech.constant.IflyService;
import com.calviria.ijiazu.speech.constant.IflyType;
import com.calviria.ijiazu.speech.constant.SpeechConst;
import com.calviria.ijiazu.speech.model.BaseSpeechResult;
import com.calviria.ijiazu.speech.model.ContactInfo;
import com.calviria.ijiazu.speech.model.IjiazuInfo;
import com.calviria.ijiazu.speech.model.WechatInfo;
import com.calviria.ijiazu.speech.state.controller.CallController;
import com.calviria.ijiazu.speech.state.model.CallInfo;
import com.calviria.ijiazu.speech.util.SpeechUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechMscAnalyze {
	private static String TAG = "SpeechMscAnalyze";
	private static Context context;
	private static SpeechMscAnalyze instance = new SpeechMscAnalyze();

	/**
	 * Returns the shared instance after storing c in the static context, so the last caller's
	 * Context is the one every later dispatch uses.
	 */
	public static SpeechMscAnalyze getSpeechAnalyze(Context c) {
		context = c;
		return instance;
	}

	/** msc语音解析 */
	public BaseSpeechResult dealMscOperation(JSONObject j, String resultStr) {
		BaseSpeechResult baseSpeechResult = null;
		try {
			// getString throws JSONException when either key is missing, and the catch below turns
			// that into a code-91 result.
			String operation = j.getString("operation");
			String service = j.getString("service");
			SpeechUtils.printLog(TAG, "result-operation--->" + operation);
			SpeechUtils.printLog(TAG, "result-service--->" + service);
			if (operation != null && service != null) {
				// The service name is upper-cased to match the enum constant; an unknown name
				// throws IllegalArgumentException, handled below like a malformed result.
				IflyService type = IflyService.valueOf(service.toUpperCase());
				switch (type.getValue()) {
				case IflyType.TELEPHONE:
					SpeechUtils
							.printLog(TAG, "-------- IflyType.TELEPHONE----------");
					CallController call = CallController
							.getCallController(context);
					CallInfo callInfo = call.controllCall(j, operation,
							SpeechConst.ENGINE_TYPE_MSC);
					// If the call controller returns info with neither a code nor a name, the
					// answer is a ContactInfo with service 1 and SpeechCallAnalyze is skipped;
					// otherwise, including a null callInfo, the same JSON and operation go to
					// SpeechCallAnalyze.
					if (callInfo != null && callInfo.getJsonCode() == null
							&& callInfo.getJsonName() == null) {
						SpeechUtils
								.printLog(TAG, "-------- IflyType.TELEPHONE callinfo----------");
						ContactInfo contactInfo = new ContactInfo();
						contactInfo.setService(1);
						return contactInfo;
					}
					SpeechUtils.printLog(TAG,
							"-------- IflyType.TELEPHONE----------");
					SpeechCallAnalyze callAnalyze = SpeechCallAnalyze
							.getCallAnalyze(context);
					baseSpeechResult = callAnalyze.controllCall(j, operation,
							SpeechConst.ENGINE_TYPE_MSC);
					break;
				case IflyType.APP:
					SpeechUtils.printLog(TAG, "-------- IflyType.APP----------");
					SpeechAppAnalyze speechAppAnalyze = SpeechAppAnalyze
							.getSpeechAppAnalyze(context);
					baseSpeechResult = speechAppAnalyze.controllApp(j,
							operation);
					break;
				case IflyType.BAIKE:
				case IflyType.CALC:
				case IflyType.DATETIME:
				case IflyType.FAQ:
				case IflyType.WEATHER:
				case IflyType.OPENQA:
				case IflyType.CHAT:
					SpeechUtils.printLog(TAG, " resultStr : " + resultStr);
					// An answer-type service whose result text VoiceTools recognises as a
					// tool-scene answer gets the code-91 result tagged with the MSC engine instead
					// of an answer from SpeechAnswerAnalyze.
					if (VoiceTools
							.isToolSceneAnswer(SpeechUtils.getResultText(resultStr))) {
						baseSpeechResult = new BaseSpeechResult(91);
						baseSpeechResult.setEngineType(SpeechConst.ENGINE_TYPE_MSC);
						break;
					}
					SpeechAnswerAnalyze answerAnalyze = SpeechAnswerAnalyze
							.getAnswerAnalyze(context);
					baseSpeechResult = answerAnalyze.controllMscAnswer(j,
							operation);
					break;
				case IflyType.IJIAZU:
					SpeechUtils
							.printLog(TAG, "-------- IflyType.IJIAZU----------");
					// The operation is upper-cased into an IflyOperation here too, so an unknown
					// operation name also lands in the IllegalArgumentException catch.
					IjiazuInfo iJiazu = new IjiazuInfo(
							IflyOperation.valueOf(operation.toUpperCase()));
					if (iJiazu.getOperation() == IflyOperation.ORDER_WECHAT_SEND
							|| iJiazu.getOperation() == IflyOperation.ORDER_WECHAT_RECEIVE) {
						SpeechWechatAnalyze wechatAnalyze = SpeechWechatAnalyze
								.getWechatAnalyze(context);
						WechatInfo wechatInfo = wechatAnalyze.controllWechat(j,
								iJiazu.getOperation().name());
						// A WechatInfo is returned even when the analyzer yields null, as an empty
						// one; in both branches a receive request sets action to 1, while a send
						// leaves action untouched.
						if (wechatInfo != null) {
							SpeechUtils.printLog(TAG, " wechatInfo name : "
									+ wechatInfo.name);
							if (iJiazu.getOperation() == IflyOperation.ORDER_WECHAT_RECEIVE) {
								wechatInfo.action = 1;
							}
							baseSpeechResult = wechatInfo;
						} else {
							SpeechUtils.printLog(TAG,
									" wechatInfo : " + wechatInfo);
							wechatInfo = new WechatInfo();
							if (iJiazu.getOperation() == IflyOperation.ORDER_WECHAT_RECEIVE) {
								wechatInfo.action = 1;
							}
							baseSpeechResult = wechatInfo;
						}
					} else {
						// Every other IJIAZU operation is returned as the IjiazuInfo built from
						// that operation.
						baseSpeechResult = iJiazu;
					}
					break;
				case IflyType.MAP:
					SpeechUtils.printLog(TAG, " -----MAP----- ");
					// map requests get the default result
				default:
					SpeechUtils.printLog(TAG, " default...... ");
					baseSpeechResult = new BaseSpeechResult(91);
					baseSpeechResult.setEngineType(SpeechConst.ENGINE_TYPE_MSC);
					break;
				}
			} else {
				// A null operation or service yields a result from the no-argument constructor,
				// without the MSC engine type.
				baseSpeechResult = new BaseSpeechResult();
			}
		} catch (JSONException | IllegalArgumentException e) {
			e.printStackTrace();
			// Unlike the code-91 results inside the switch, this one does not get the MSC engine
			// type set.
			baseSpeechResult = new BaseSpeechResult(91);
		}
		return baseSpeechResult;
	}

}
