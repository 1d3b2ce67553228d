/*
 * Routes a speech response to a domain parser and returns its SpeechResult. The service string,
 * with dots turned into underscores and upper-cased, names a DomainType whose code selects the
 * call, POI, music or answer parser or an empty result, while the code string is passed on as the
 * operation. A missing code or service, an unknown service name or any exception from a parser
 * produces a plain new SpeechResult.
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;

import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.PoiSearchRequest;
import com.calviria.ijiazu.speech.result.SpeechResult;
import com.calviria.ijiazu.speech.type.DomainType;

import org.json.JSONException;
import org.json.JSONObject;

public class UscSpeechAnalyzer {

	private static Context context = null;
	private static UscSpeechAnalyzer instance = new UscSpeechAnalyzer();
	private static String logTag = "SpeechUscAnalyze";

	/**
	 * Each call replaces the shared static context that the domain parsers below receive.
	 */
	public static UscSpeechAnalyzer getInstance(Context ctx) {
		context = ctx;
		return instance;
	}

	public SpeechResult analyze(JSONObject jsonObject) throws JSONException {

		SpeechResult speechResult = null;

		String operation = SpeechUtils.optString(jsonObject,"code");
		String dataService = SpeechUtils.optString(jsonObject,"service");

		SpeechUtils.log(logTag, "result-operation--->" + operation);
		SpeechUtils.log(logTag, "result-service--->" + dataService);

		if (null != operation && null != dataService) {

		   // For example, a service of "a.b" becomes "A_B" once upper-cased below, which must
		   // match a DomainType constant name.
		   dataService = dataService.replaceAll("\\.", "_");

			SpeechUtils.log(logTag, "result-service--->" + dataService);

			try {

				DomainType myService = DomainType.valueOf(dataService.toUpperCase());

				switch (myService.getCode()) {

				case 201 :

					speechResult = CallAnalyzer.getInstance(context).analyzeCall(jsonObject, operation, 3002);

					break;

				case 202 :
					PoiSearchRequest mapAnalyze;
					SpeechUtils
							.log(logTag, "-------- USC_MAP ------------");

					mapAnalyze = PoiSpeechAnalyzer.create(context)
							.analyze(jsonObject, operation, 3002);
					// Overwrites the service that the POI parser set with 2; if the parser returns
					// null, this call throws into the catch below.
					speechResult = mapAnalyze;
					mapAnalyze.setService(2);

					SpeechUtils.log(logTag, "usc poi : " + mapAnalyze.getPoi() + ",  poistr : " + mapAnalyze.getPoiStr());

					SpeechUtils.log(logTag, "-------- USC_MAP -aa-----------" + mapAnalyze.getPoi());

					break;

				case 203 :
					SpeechUtils.log(logTag, "-------- USC_MUSIC ------------");

					// Code 206 uses this same music parser.
					speechResult = MusicSpeechAnalyzer.getInstance(context).parseByOperation(jsonObject, operation);

					break;

				case 206 :
					SpeechUtils.log(logTag, "-------- USC_VIDEO ------------");

					speechResult = MusicSpeechAnalyzer.getInstance(context).parseByOperation(jsonObject, operation);

					break;

				case 204 :
				case 207 :
				case 208 :
					SpeechUtils.log(logTag, "-------- USC_WEATHER ------------" + myService.getCode());

					speechResult = AnswerAnalyzer.getInstance(context).analyzeAnswer(jsonObject, operation);
					break;

				case 205 :

					SpeechUtils.log(logTag, "-------- USC_APPMGR------------");

					speechResult = new SpeechResult();

					break;

				case 211 :
					SpeechUtils.log(logTag, "-------- USC_TRAFFIC_CONTROL ------------" + myService.getCode());

					speechResult = AnswerAnalyzer.getInstance(context).analyzeAnswer(jsonObject, operation);
					break;

				default:
					// Any DomainType code without a case here gives a result built with 91.
					speechResult = new SpeechResult(91);
					break;

				}

			} catch (Exception ex) {

				ex.printStackTrace();

				speechResult = new SpeechResult();
			}

		} else {

			speechResult = new SpeechResult();
		}

		return speechResult;
	}

}
