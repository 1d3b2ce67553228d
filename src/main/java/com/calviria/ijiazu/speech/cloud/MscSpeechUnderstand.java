/*
 * Drives cloud voice and text understanding through the com.iflytek.cloud SDK as one eagerly built
 * singleton. init creates the SDK objects, starts a contact query for the lexicon and initializes
 * the delegate engine. onSpeechStart posts a StartUnderstandTask and startUnderstandMscText sends
 * typed text. Both kinds of result come back through listener objects into analyzeMscResult, which
 * forwards them to the ResultCallback or the delegate and keeps the JSON for getRouteResult. The
 * helper listeners share state through the package-private fields interacting, resultPending and
 * errorCode.
 */
package com.calviria.ijiazu.speech.cloud;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.util.ContactManager;
import com.iflytek.cloud.util.ContactManager.ContactListener;

import com.calviria.ijiazu.invokeApps.voice.tools.VoiceSceneTools;
import com.calviria.ijiazu.speech.analyze.MscAnalyzer;
import com.calviria.ijiazu.speech.analyze.PoiSpeechAnalyzer;
import com.calviria.ijiazu.speech.callback.ResultCallback;
import com.calviria.ijiazu.speech.callback.SpeechListener;
import com.calviria.ijiazu.speech.log.SpeechNotifier;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.PoiSearchRequest;
import com.calviria.ijiazu.speech.result.SpeechResult;
import com.calviria.ijiazu.speech.type.SpeechIntent;

import org.json.JSONObject;

public class MscSpeechUnderstand implements SpeechEngine {

	private static MscSpeechUnderstand instance = new MscSpeechUnderstand();

	private MscSpeechUnderstand() {

	}

	private static Context appContext;

	/**
	 * Overwrites the static context on every call and returns the same instance. init reads
	 * appContext, so the SDK objects are built with the context from the latest call.
	 */
	public static MscSpeechUnderstand getInstance(Context context) {
		appContext = context;
		return instance;
	}

	SpeechRecognizer recognizer;
	// 语义理解对象（语音到语义）。
	SpeechUnderstander understander;

	TextUnderstander textUnderstander;

	/**
	 * Set by init. The listener classes and cancel call it without a null check, so init must run
	 * before any session starts.
	 */
	SpeechListener resultHandler;

	private ResultCallback stateCallback;

	SpeechEngine delegate = null;

	@Override
	public void stop() {
		SpeechUtils.log("MscSpeechUnderstand",
				"-------stopIflyListener---mSpeechUnderstander-----"
						+ understander);
		if (recognizer != null) {

		}
		if (understander != null) {
			understander.stopUnderstanding();
			resultHandler.onEnd();
		}

	}

	SpeechUnderstanderListener understanderListener = new MscUnderstanderListener(
			this);

	/**
	 * True while a text request from startUnderstandMscText is outstanding. analyzeMscResult
	 * and a failed request clear it.
	 */
	boolean interacting;

	boolean resultPending = false;

	private InitListener initListener = new RecognizerInitListener(this);

	/**
	 * Set by analyzeMscResult whenever rc parses; getRouteResult consumes it and resets it to
	 * null.
	 */
	private JSONObject lastResult = null;

	@Override
	public void init(SpeechListener listener, ResultCallback callback) {
		this.resultHandler = listener;
		this.stateCallback = callback;
		recognizer = SpeechRecognizer
				.createRecognizer(appContext, initListener);
		// 设置字符编码
		recognizer.setParameter("engine_type", "cloud");
		recognizer.setParameter("text_encoding", "utf-8");
		// 设置语义识别的版本号
		recognizer.setParameter("nlp_version", "2.0");
		// 设置返回结果格式
		recognizer.setParameter("result_type", "json");
		recognizer.setParameter("params", "asr_sch=1");

		understander = SpeechUnderstander.createUnderstander(appContext,
				understanderInitListener);

		textUnderstander = TextUnderstander.createTextUnderstander(appContext,
				textInitListener);

		delegate = CloudRecognizer.getInstance(appContext);

		delegate.init(listener, callback);

		// 查询联系人，用于更新联系人词表
		ContactManager mgr = ContactManager.createManager(appContext,
				contactListener);
		// The query finishes later in ContactQueryListener, which uploads the names only when the
		// SDK reports a change.
		mgr.asyncQueryAllContactsName();

		StringBuffer params = new StringBuffer();
		params.append("appid=" + "YOUR_IFLYTEK_APPID");
		params.append(",");
		params.append("engine_mode=msc");

		// The appid and engine_mode entries are joined with a comma into the single parameter
		// string that createUtility takes.
		SpeechUtility.createUtility(appContext, params.toString());

		understander.setParameter("language", "zh_cn");
		understander.setParameter("vad_bos", "15000");
		understander.setParameter("vad_eos", "1800");
		understander.setParameter("asr_ptt", "1");
		understander.setParameter("asr_audio_path",
				Environment.getExternalStorageDirectory()
						+ "/ijiazu/wavaudio.pcm");
	}

	private ContactListener contactListener = new ContactQueryListener(this);
	private InitListener understanderInitListener = new UnderstanderInitListener(this);
	private InitListener textInitListener = new TextInitListener(this);
	LexiconListener lexiconListener = new LexiconUpdateListener(this);

	TextUnderstanderListener textListener = new TextUnderstandListener(this);
	/**
	 * Shared sink for voice and text results. For rc 0 the JSON goes through MscAnalyzer, and the
	 * outcome either reaches stateCallback or, for a navigation or music command, reaches the
	 * delegate. Any exception is printed and swallowed, so a string that fails to parse produces
	 * no callback at all.
	 */
	public void analyzeMscResult(String resultStr) {
		try {
			SpeechUtils.log("MscSpeechUnderstand",
					"-----speechResult ---resultStr----" + resultStr);
			String text = SpeechUtils.extractText(resultStr);
			// Cleared before the JSON parse, so a string that fails to parse or lacks rc still
			// ends a pending text request.
			interacting = false;
			JSONObject jsonObject = new JSONObject(resultStr);
			int rc = jsonObject.getInt("rc");
			this.lastResult = jsonObject;
			MscAnalyzer analyzer = MscAnalyzer.getInstance(appContext);
			switch (rc) {
			case 0: {
				SpeechResult speechResult = analyzer
						.analyzeMsc(jsonObject, resultStr);
				if (speechResult != null) {
				SpeechUtils.log("MscSpeechUnderstand",
						"speechResult ResultType : "
								+ speechResult.getKind());
				SpeechUtils.log("MscSpeechUnderstand",
						"speechResult Service : "
								+ speechResult.getService());
				SpeechUtils.log("MscSpeechUnderstand",
						"speechResult engine : "
								+ speechResult.getEngineType());
				SpeechUtils.log("MscSpeechUnderstand",
						"-----speechResult.getResultType() ---a----"
								+ speechResult.getKind());
				}

				// For example, a result with kind 3 and service 91 fails this test, as does any
				// result of kind 10; both take the fallback branch below.
				if (speechResult != null
						&& speechResult.getKind() != 10
						&& speechResult.getService() != 91) {
					speechResult.setMscText(text);
					speechResult.setEngineType(3001);
					SpeechUtils.log("MscSpeechUnderstand",
							"-----speechResult ---1----" + text);
					stateCallback.onResult(speechResult, resultStr);
				}
				else {
					if (speechResult == null) {
						speechResult = new SpeechResult();
					}
					speechResult.setMscText(text);
					SpeechUtils.log("MscSpeechUnderstand",
							"-----analyzeMscResult ---a----" + text);
					SpeechUtils.log("MscSpeechUnderstand",
							"-----uscSpeechUnderstand ---speechResult---"
									+ speechResult);
					SpeechUtils.log("MscSpeechUnderstand",
							"-----uscSpeechUnderstand --EngineType---"
									+ speechResult.getEngineType());
					if (text != null && speechResult != null
							&& speechResult.getEngineType() == 3001
							&& (VoiceSceneTools.isNavigateCommand(text) ||
									VoiceSceneTools.isMusicCommand(text))) {
						SpeechUtils.log("MscSpeechUnderstand",
								"--uscSpeechUnderstand.onSpeechStart 111-aaaa-");
						// The text goes to the delegate instead, and stateCallback gets nothing
						// from this path.
						delegate.onSpeechStart(text);

					} else {
						speechResult.setEmpty(true);
						stateCallback.onResult(speechResult, resultStr);
					}
				}
				break;
			}
			// For a nonzero rc the callback receives a null result plus the raw string, so
			// receivers must handle null.
			default: {
				SpeechUtils.log("MscSpeechUnderstand",
						"-----analyzeMscResult -------" + text);
				SpeechResult uscResult = null;
				SpeechUtils.log("MscSpeechUnderstand",
						"---default--uscSpeechUnderstand -------"
								+ delegate);
				if (text != null
						&& uscResult != null
						&& uscResult.getEngineType() == 3001) {
					SpeechUtils.log("MscSpeechUnderstand",
							"--uscSpeechUnderstand.onSpeechStart 222--");

					delegate.onSpeechStart(text);
				} else {
					SpeechResult speechResult = new SpeechResult();
					speechResult.setMscText(text);

					stateCallback.onResult(null, resultStr);
				}
				break;
			}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * onTimeout is called even when no understander exists, so init must have set resultHandler
	 * first.
	 */
	@Override
	public void cancel() {
		if (understander != null) {
			understander.cancel();
		}
		resultHandler.onTimeout();
	}

	@Override
	public void destroy() {
		understander.cancel();
		understander.destroy();
	}

	/**
	 * Reads the JSON from the last analyzeMscResult call as a ROUTE request for engine 3001 and
	 * clears it either way, so a repeat call returns null. A poi equal to CURRENT_LOC gets service
	 * 2.
	 */
	public PoiSearchRequest getRouteResult() {
		PoiSearchRequest address = null;
		if (this.lastResult != null) {
			SpeechIntent intent = SpeechIntent.ROUTE;
			String operation = intent.name();
			PoiSpeechAnalyzer analyzer = PoiSpeechAnalyzer
					.create(appContext);

			address = analyzer.analyze(this.lastResult, operation,
					3001);
			if (address == null) {
				this.lastResult = null;
				return null;
			}

			SpeechUtils.log("MscSpeechUnderstand", "msc poi : "
					+ address.getPoi() + ",  poistr : " + address.getPoiStr()
					+ ", first : " + address.isDisFirst());
			if ("CURRENT_LOC".equals(address.getPoi())) {
				SpeechUtils.log("MscSpeechUnderstand",
						"-------- MSC_MAP -aa-----------");
				address.setService(2);
			}
			this.lastResult = null;
			SpeechUtils.log("MscSpeechUnderstand", "-------- MSC_MAP -addressInfo-"
					+ address.getPoi());
			SpeechUtils.log("MscSpeechUnderstand", "-------- MSC_MAP -addressInfo-"
					+ address.isDisFirst());

		}
		return address;

	}

	@Override
	public void onAnalyzeText(String text) {
	}

	/**
	 * Return code of the last startUnderstanding or updateLexicon call, written by
	 * StartUnderstandTask and ContactQueryListener; nonzero is treated as failure.
	 */
	int errorCode = 0;

	/**
	 * resultStr is ignored. new Handler() binds to the calling thread's Looper, so the caller
	 * needs one, and the task runs later on that thread.
	 */
	@Override
	public void onSpeechStart(String resultStr) {
		if (!SpeechNotifier.isNetworkAvailable(appContext)) {

			SpeechNotifier.showMessage(appContext, "无法开启语音,请确认网络是否连接");

		} else {
			Handler mainHandler = new Handler();
			mainHandler.post(new StartUnderstandTask(this));
		}

	}

	@Override
	public void setLastResultState(int resultState) {
	}

	/**
	 * Null or empty text and a missing text understander are ignored. Running requests are
	 * cancelled or stopped first. interacting is set before the request so that
	 * MscUnderstanderListener.onResult passes empty text while it is out.
	 */
	public void startUnderstandMscText(String msctext) {
		if(textUnderstander!=null){
			if (!TextUtils.isEmpty(msctext)) {
			if (textUnderstander.isUnderstanding()) {
				textUnderstander.cancel();
			}
			if (understander.isUnderstanding()) {
				understander.stopUnderstanding();
			}
			interacting = true;
			textUnderstander.understandText(msctext, textListener);
	}}}
}
