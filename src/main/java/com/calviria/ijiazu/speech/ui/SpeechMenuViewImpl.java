/*
 * Implements SpeechMenuView on top of an activity and keeps three image views and one listener.
 * Begin, stop and cancel actions are forwarded to that listener, and each forward is skipped while
 * no listener is set. isShowing always returns false.
 */
package com.calviria.ijiazu.speech.ui;

import android.app.Activity;
import android.widget.ImageView;

import com.calviria.ijiazu.speech.listener.ISpeechMenuViewListener;

public class SpeechMenuViewImpl implements SpeechMenuView{

	private Activity activity;
	
	private ImageView iv_begin;
	
	private ImageView iv_stop;
	
	private ImageView iv_cancel;
	
	private ISpeechMenuViewListener speechMenuViewListener;
	
	public SpeechMenuViewImpl(Activity ac){
		activity = ac;
		createSpeechMenuView();
	}
	
	private void createSpeechMenuView(){
		if(activity == null){
			return;
		}
	}
	
	/**
	 * Replaces any earlier listener, so only one receives the forwarded clicks.
	 */
	private void addSpeechMenuViewListener(ISpeechMenuViewListener listener){
		speechMenuViewListener = listener;
	}
	
	private void beginSpeech(){
		if(speechMenuViewListener != null){
			speechMenuViewListener.onBeginSpeechClick();
		}
	}
	
	private void stopSpeech(){
		if(speechMenuViewListener != null){
			speechMenuViewListener.onStopSpeechClick();
		}
	}
	
	private void cancelSpeech(){
		if(speechMenuViewListener != null){
			speechMenuViewListener.onCancelSpeechClick();
		}
	}
	
	
	@Override
	public boolean isShowing() {
		return false;
	}

}
