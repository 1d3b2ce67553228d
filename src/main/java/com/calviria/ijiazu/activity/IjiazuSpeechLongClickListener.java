/*
 * Long-press handler for the speech button. It logs the press, then calls the activity's
 * speechController.invokeVoice with operation 101 and 300.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

import com.calviria.ijiazu.speech.log.SpeechUtils;

class IjiazuSpeechLongClickListener implements View.OnLongClickListener {
	final IjiazuActivity activity;

	IjiazuSpeechLongClickListener(IjiazuActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onLongClick(View v) {
		SpeechUtils.log("IjiazuActivity", "--- iv_speechAction onLongClick  ---");
		activity.speechController.invokeVoice(activity, 101, 300, null, true);
		// Returning true consumes the long press, so no click fires after it.
		return true;
	}
}
