/*
 * Front controller over two SpeechEngine instances. init creates the SDK utility and then builds
 * the MscSpeechUnderstand singleton and the CloudRecognizer instance with the same listener and
 * callback. Every other method null-checks the engines, so before init they only update
 * SpeechStatus or do nothing. After init, each control call forwards to one or both engines.
 */
package com.calviria.ijiazu.speech.cloud;

import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.SpeechUtility;
import com.calviria.ijiazu.speech.callback.ResultCallback;
import com.calviria.ijiazu.speech.callback.SpeechListener;

public class SpeechControllerImpl implements SpeechControl{

	private static String TAG = "SpeechControllerImpl";

	SpeechEngine mscEngine = null;

	SpeechEngine textEngine = null;

	private Context context;

	public SpeechControllerImpl(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void startSpeech() {
		SpeechStatus.setSpeechStatus(312);
		if(mscEngine!=null){
			mscEngine.onSpeechStart(null);
		}
	}

	@Override
	public void init(SpeechListener resultHandler, ResultCallback listener) {
		StringBuffer params = new StringBuffer();
		params.append("appid=" + "YOUR_IFLYTEK_APPID");
		params.append(",");
		params.append("engine_mode=msc");
		Log.e(TAG, "-----initSpeech-----context------"
				+ context);
		SpeechUtility.createUtility(context, params.toString());
		mscEngine = MscSpeechUnderstand.getInstance(context);
		mscEngine.init(resultHandler, listener);
		textEngine = CloudRecognizer.getInstance(context);
		textEngine.init(resultHandler, listener);
	}

	@Override
	public void analyzeText(String text) {
		if(textEngine!=null){
			textEngine.onSpeechStart(text);
		}
	}

	@Override
	public void stopSpeech() {
		if(mscEngine!=null){
			mscEngine.stop();
		}
		SpeechStatus.setSpeechStatus(311);
	}

	@Override
	public void cancelSpeech() {
		cancelUnderstand();
		cancelTextUnderstand();
		SpeechStatus.setSpeechStatus(311);
	}

	@Override
	public void destroy() {
		if(mscEngine!=null){
			mscEngine.destroy();
		}
		if(textEngine!=null){
			textEngine.destroy();
		}
		SpeechStatus.setSpeechStatus(311);
	}

	@Override
	public void cancelUnderstand() {
		if(mscEngine!=null){
			mscEngine.cancel();
		}
	}
	
	public void cancelTextUnderstand() {
		if(textEngine!=null){
			textEngine.cancel();
		}
	}

	@Override
	public void setLastResultState(int resultState) {
		if(mscEngine!=null){
			mscEngine.setLastResultState(resultState);
		}
	}

}
