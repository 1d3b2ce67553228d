/*
 * Click handler that closes FeedBackActivity's exitDialog and leaves the activity open.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

class FeedBackDismissListener implements View.OnClickListener {
	final FeedBackActivity activity;

	FeedBackDismissListener(FeedBackActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.exitDialog.dismiss();
	}
}
