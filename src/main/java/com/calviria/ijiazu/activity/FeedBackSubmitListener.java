/*
 * Click handler that passes a submit tap to the activity's submitFeedback and does nothing else.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

class FeedBackSubmitListener implements View.OnClickListener {
	final FeedBackActivity activity;

	FeedBackSubmitListener(FeedBackActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.submitFeedback();
	}
}
