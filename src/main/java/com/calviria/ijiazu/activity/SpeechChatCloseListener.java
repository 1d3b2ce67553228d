/*
 * Close-button handler that finishes SpeechChatActivity; no other cleanup happens here.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

class SpeechChatCloseListener implements View.OnClickListener {
	final SpeechChatActivity activity;

	SpeechChatCloseListener(SpeechChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
