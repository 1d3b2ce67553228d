/*
 * Opens IjiazuActivity from the app-wide context after logging the activity's current instance.
 */
package com.calviria.ijiazu.activity;

import android.content.Intent;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class StartIjiazuRunnable implements Runnable {
	final SpeechChatActivity activity;

	StartIjiazuRunnable(SpeechChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		SpeechUtils.log(BaseActivity.TAG, "[tsl_debug] leftPressed IjiazuActivity.instance= = " + IjiazuActivity.instance);
		Intent i = new Intent(IjiazuApp.getContext(), IjiazuActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
		// context, and the app context is used here instead of SpeechChatActivity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		IjiazuApp.getContext().startActivity(i);
	}
}
