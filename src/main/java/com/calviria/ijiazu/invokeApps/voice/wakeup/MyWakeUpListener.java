/*
 * Starts a spoken dialogue when a wake word is heard. onWakeUp filters by score and posts
 * startSpeech to a Handler. startSpeech queues a prompt with VoiceManager, and the prompt's
 * listener does the rest: when the prompt starts it opens IjiazuActivity if that screen is
 * missing, and when it completes it passes the current speech activity to
 * SpeechActionController.Controller. The decisions depend on shared static state:
 * IjiazuActivity.instance, BaseActivity.isAppForeground and the controller's current speech
 * activity.
 */
package com.calviria.ijiazu.invokeApps.voice.wakeup;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.activity.MenuViewActivity;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.speech.listener.IWakeUpListener;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

public class MyWakeUpListener implements IWakeUpListener {

	private static String TAG =  MyWakeUpListener.class.getSimpleName();
	/**
	 * Shared controller singleton, fetched once at construction; it holds the activity that speech
	 * actions target.
	 */
	private SpeechActionController speechActionController;

	public MyWakeUpListener() {
		speechActionController=SpeechActionController.getSpeechActionController();
	}
	@Override
	public void onWakeUp(String text, int score) {
		Log.d(TAG, "wake up text = " + text + ", score = " + score);
		// Wake results scoring below 20 are ignored, so a score of 19 is logged and dropped while
		// 20 starts the prompt.
		if(score>=20){
			// new Handler() binds to the calling thread's Looper, so the engine must call onWakeUp
			// on a thread that has one; startSpeech then runs later on that thread.
			Handler handler=new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					startSpeech();
				}
			});
		}
	}

	/**
	 * Wake-up errors are ignored here, so no prompt is queued for them.
	 */
	@Override
	public void onWakeUpError() {
	}

	/**
	 * Queues a spoken prompt. A main screen not yet created is started in onStart; control is
	 * passed to the speech controller only in onComplete, after the prompt has played.
	 */
	private void startSpeech(){
		IjiazuJokeTTSData soundData = new IjiazuJokeTTSData();
		soundData.describe = "您有什么吩咐?";
		soundData.actionType = VoiceConstants.ActioinType.TTS_START_ADD;
		soundData.voiceManagerSoundListener = new IVoiceManagerSoundListener() {

			@Override
			public void onStart(int index, String describe) {
				// The start is asynchronous: a main screen not yet created is started as the prompt
				// begins, so that onComplete finds it created.
				if(IjiazuActivity.instance == null && (!BaseActivity.isAppForeground || !(speechActionController.getCurrentSpeechActivity() instanceof MenuViewActivity))){
					Intent it = new Intent(IjiazuApp.getContext(),
							IjiazuActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					IjiazuApp.getContext().startActivity(it);
				}
			}

			@Override
			public void onPause(int index, String describe) {
			}

			@Override
			public void onError(int index, String describe) {
			}

			@Override
			public void onComplete(int index, String describe) {
				// The main screen is relaunched unless the app is in the foreground with a
				// MenuViewActivity as the current speech activity; for example, a menu shown while
				// backgrounded still triggers a relaunch.
				if(!BaseActivity.isAppForeground || !(speechActionController.getCurrentSpeechActivity() instanceof MenuViewActivity)){
					SpeechUtils.printLog(TAG,"BaseActivity.isAppForeground = "+BaseActivity.isAppForeground);
					Intent it = new Intent(IjiazuApp.getContext(),
							IjiazuActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					IjiazuApp.getContext().startActivity(it);
					// startActivity returns before the activity exists, so this records whatever
					// IjiazuActivity.instance holds at this moment.
					speechActionController.setCurrentSpeechActivity(IjiazuActivity.instance);
				}
				SpeechUtils.printLog(TAG," wakeup context : "+speechActionController.getCurrentSpeechActivity());
				// The final true is what separates this wake path from WakeUpTTSPlayerListener,
				// which makes the same call with false.
				speechActionController.Controller(speechActionController.getCurrentSpeechActivity(),101,300,null,true);
			}

			@Override
			public void onCancel(int index, String describe) {
			}

			@Override
			public void onAllComplete(int index) {
				VoiceManagerTools.printLog("主人,请问您有什么吩咐?======SSS");
			}
		};
		// Queued with VoiceManager, which then reports progress through the listener above.
		VoiceManager.getVoiceManager().pushData(soundData);
	}
}
