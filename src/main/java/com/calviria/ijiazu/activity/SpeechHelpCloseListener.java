/*
 * Close-button handler that finishes SpeechHelpActivity and does nothing else.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

class SpeechHelpCloseListener implements View.OnClickListener {
	final SpeechHelpActivity activity;

	SpeechHelpCloseListener(SpeechHelpActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
