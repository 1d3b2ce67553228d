/*
 * Singleton USC pass. onSpeechInit stores the listeners, and onSpeechStart or onAnalyzeText posts
 * a job to the main looper. That job calls understand and hands its result to the result listener.
 * A session counter lets cancel and release drop jobs still waiting to run, and the voice-only
 * callbacks do nothing here.
 */
package com.calviria.ijiazu.speech.understand;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calviria.ijiazu.speech.analyze.SpeechUscAnalyze;
import com.calviria.ijiazu.speech.constant.SpeechConst;
import com.calviria.ijiazu.speech.listener.ISpeechResultListener;
import com.calviria.ijiazu.speech.listener.ISpeechUnderstandListener;
import com.calviria.ijiazu.speech.model.BaseSpeechResult;
import com.calviria.ijiazu.speech.util.SpeechUtils;

import org.json.JSONObject;

/**
 * Second understanding pass (USC) over a recognised text. A USC understanding JSON is parsed by
 * SpeechUscAnalyze; plain text, which no USC service here can understand, comes back as an empty
 * result. Every result carries the text and engine type 3002 and goes to the result listener on
 * the main looper.
 */
public class UscSpeechUnderstand implements ISpeechUnderstand {
	private static final String TAG = "UscSpeechUnderstand";
	private static final UscSpeechUnderstand instance = new UscSpeechUnderstand();
	/**
	 * Static and overwritten by every getUscSpeechUnderstand call, so understand uses the context
	 * from the most recent call.
	 */
	private static Context context;
	private ISpeechUnderstandListener speechListener;
	private ISpeechResultListener resultListener;
	private int session;

	private UscSpeechUnderstand() {
	}

	public static UscSpeechUnderstand getUscSpeechUnderstand(Context ctx) {
		context = ctx;
		return instance;
	}

	@Override
	public void onSpeechInit(ISpeechUnderstandListener speechUnderstandListener, ISpeechResultListener speechResultListener) {
		this.speechListener = speechUnderstandListener;
		this.resultListener = speechResultListener;
	}

	@Override
	public void onSpeechStart(final String text) {
		// Empty text, or no listener yet, posts nothing and leaves the session number alone.
		if (TextUtils.isEmpty(text) || resultListener == null) {
			return;
		}
		// Each start takes a new number. For example, a start gives 1 and a cancel then bumps
		// session to 2, so the job holding 1 returns without a result.
		final int id = ++session;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// Also drops a job when a newer start came in before it ran, so only the latest
				// text is answered.
				if (id != session) {
					return;
				}
				String json = text;
				BaseSpeechResult result = understand(text);
				// The second argument is the text exactly as received, not the parsed heard value.
				resultListener.onSpeechResult(result, json);
			}
		});
	}

	/**
	 * Parses a USC answer; anything else, or an answer that does not parse, is an empty result.
	 */
	BaseSpeechResult understand(String text) {
		BaseSpeechResult result = null;
		String heard = text;
		// Only text that begins with a brace after trimming is tried as JSON; plain text goes
		// straight to the empty result.
		if (text.trim().startsWith("{")) {
			try {
				JSONObject json = new JSONObject(text);
				// heard becomes null when the JSON has no text key.
				heard = json.optString("text", null);
				result = SpeechUscAnalyze.getSpeechUscAnalyze(context).dealUscInvokeAction(json);
			} catch (Exception e) {
				SpeechUtils.printLog(TAG, "usc result not parsed: " + e);
			}
		}
		if (result == null) {
			result = new BaseSpeechResult();
			result.setEmpty(true);
		} else if (result.getResultType() == 10) {
			result.setEmpty(true);
		}
		result.setUscText(heard);
		result.setEngineType(SpeechConst.ENGINE_TYPE_USC);
		return result;
	}

	@Override
	public void onSpeechEnd() {
	}

	@Override
	public void onSpeechStop() {
	}

	@Override
	public void onSpeechCancel() {
		session++;
	}

	@Override
	public void onSpeechRelease() {
		session++;
	}

	@Override
	public void onSpeechError() {
	}

	@Override
	public void onAnalyzeText(String resultString) {
		onSpeechStart(resultString);
	}

	@Override
	public void setLastResultState(int state) {
	}

	@Override
	public boolean isUnderstanding() {
		return false;
	}

	@Override
	public void onRecognizeStart() {
	}

	@Override
	public void onRecognizeResult() {
	}

	@Override
	public void onSpeechVolume() {
	}
}
