/*
 * Opens ShowActionPageActivity in a new task and closes the current activity, but only when
 * PlayerState.actionLink is set; otherwise the click is only logged and nothing changes.
 */
package com.calviria.ijiazu.huodong;

import android.content.Intent;
import android.view.View;

import com.calviria.ijiazu.config.PlayerState;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class ImageClickListener implements View.OnClickListener {

	final ShowActionImageActivity activity;

	ImageClickListener(ShowActionImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SpeechUtils.log("ShowActionPageActivity"," Depot.actionLink : "+PlayerState.actionLink);
	 
		if (PlayerState.actionLink != null) {
			Intent intent = new Intent(activity, ShowActionPageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
