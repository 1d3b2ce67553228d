/*
 * Listens to offline TTS playback during wake-up. When playback starts it opens IjiazuActivity if
 * that activity has no instance yet. When playback finishes it posts work to a Handler, sets the
 * controller's current speech activity to IjiazuActivity.instance if none is set, and calls
 * Controller with false as the final argument. Cancellation is ignored.
 */
package com.calviria.ijiazu.invokeApps.voice.wakeup;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.speech.listener.IOfflineTTSListener;

public class WakeUpTTSPlayerListener implements IOfflineTTSListener {

	private static String TAG =  WakeUpTTSPlayerListener.class.getSimpleName();
	private SpeechActionController speechActionController;
	
	public WakeUpTTSPlayerListener() {
		speechActionController=SpeechActionController.getSpeechActionController();
	}
	
	@Override
	public void startPlay() {
		// startActivity returns before the activity is created, so the activity has time to start
		// while the prompt is still playing.
		if(IjiazuActivity.instance == null){

			Intent it = new Intent(IjiazuApp.getContext(),
					IjiazuActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			IjiazuApp.getContext().startActivity(it);

		}
	}

	@Override
	public void finishPlay() {
		Log.d(TAG, "finishPlay");
		
		// The Handler uses the calling thread's Looper, so finishPlay must be called on a thread
		// that has one.
		Handler handler=new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// An existing target activity is kept; IjiazuActivity.instance is used only as a
				// fallback.
				if(speechActionController.getCurrentSpeechActivity()==null){
					speechActionController.setCurrentSpeechActivity(IjiazuActivity.instance);
				}
				speechActionController.Controller(speechActionController.getCurrentSpeechActivity(),101,300,null,false);			}
		});
	}

	@Override
	public void cancelPlay() {
		
	}

}
