/*
 * Handles directional keys for the state view. Each press is logged under the class tag and then
 * passed to the base adapter. Only the right key does more: it closes the view through the shared
 * state manager.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.speech.util.SpeechUtils;

public class StateAdapter extends KeyActionAdapter {
	private static final String TAG = "StateAdapter";
	@Override
	public void release(Context context) {
		super.release(context);
	}
	
	@Override
	public void upPressed(Context context) {
		SpeechUtils.printLog(TAG, "upPressed");
		super.upPressed(context);
	}
	
	@Override
	public void downPressed(Context context) {
		SpeechUtils.printLog(TAG, "downPressed");
		super.downPressed(context);
	}
	
	@Override
	public void leftPressed(Context context) {
		SpeechUtils.printLog(TAG, "leftPressed");
		super.leftPressed(context);
	}
	
	@Override
	public void rightPressed(Context context) {
		SpeechUtils.printLog(TAG, "rightPressed");
		super.rightPressed(context);
		// Runs after super.rightPressed, so the base handling finishes before the view closes.
		StateAction.getStateManager().closeView(true);
	}
}
